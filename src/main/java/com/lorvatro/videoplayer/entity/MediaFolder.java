/*
 * Groups the videos of one folder under the folder's name and picks a thumbnail path from them
 * when constructed. The thumbnail is the path of the first video, in list order, whose entry and
 * path are both non-null; getPath returns that video path, not the folder's own.
 */
package com.lorvatro.videoplayer.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MediaFolder implements Serializable {

    private static final long serialVersionUID = 4358418737660057342L;
	private String mVideoFolderName;
    private String mThumbPath;
    private ArrayList<VideoFile> mVideoList;

    public MediaFolder(String key, final ArrayList<VideoFile> list) {
        super();
        this.mVideoFolderName = key;
        this.mVideoList = list;
        mThumbPath = getFirstVideoPath(mVideoList);

    }

    private String getFirstVideoPath(ArrayList<VideoFile> inVideos) {
        if (inVideos != null) {
            VideoFile video = null;
            for (int i = 0; i < inVideos.size(); i++) {
                video = inVideos.get(i);
                if (video != null && video.getPath() != null) {
                    return video.getPath();
                }
            }
        }
        // Reached for a null list, an empty list, or a list where every entry or path is null,
        // leaving the folder without a thumbnail.
        return null;
    }

    public ArrayList<VideoFile> getVideoList() {
        return mVideoList;
    }

    public String getVideoFolderName() {
        return mVideoFolderName;
    }

    /**
     * Two folders are equal when both names are non-null and match ignoring case, so "Movies"
     * equals "movies"; otherwise it falls back to Object identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof MediaFolder) {
            MediaFolder data = (MediaFolder) o;
            if (data.getVideoFolderName() != null && mVideoFolderName != null) {
                if (data.getVideoFolderName().equalsIgnoreCase(mVideoFolderName)) {
                    return true;
                }
            }
        }
        return super.equals(o);
    }

    public String getPath() {
        return mThumbPath;
    }
}
