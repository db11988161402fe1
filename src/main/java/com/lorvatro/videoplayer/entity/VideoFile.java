/*
 * Serializable record of one video on the device: display name, file path, parent folder and a
 * subtitle path. MediaFolder reads the path to pick a folder thumbnail, and nothing here checks or
 * normalises the values.
 */
package com.lorvatro.videoplayer.entity;

import java.io.Serializable;

public class VideoFile implements Serializable {

    private static final long serialVersionUID = -2980522678911439204L;
    private String mName;
    private String mPath;
    private String mParent;
    private String mSubTitlePath;

    public VideoFile(String inName, String inPath, String inParent, String subTitleStrPath) {
        this.mName = inName;
        this.mPath = inPath;
        this.mParent = inParent;
        mSubTitlePath = subTitleStrPath;
    }

    public String getPath() {
        return mPath;
    }

    public String getName() {
        return mName;
    }

    public String getParent() {
        return mParent;
    }

    public String getSubTitlePath() {
        return mSubTitlePath;
    }

}
