/*
 * Immutable holder for one favourite entry: an id, display name, thumbnail and media URLs, an
 * insertion timestamp and a subtitle path. All are set once in the constructor and read back
 * through getters, with no setters and no validation.
 */
package com.lorvatro.videoplayer.entity;

public class FavourateInfo {

    private int mId;
    private String mName;
    private String mThumbUrl;
    private String mUrl;
	private long mInsertedTime;
	private String mSubTitlepath;

    public FavourateInfo(int inId, String inName, String inThumbUrl, String inUrl, long inInsertedTime, String inSubTitlepath) {
        this.mId = inId;
        this.mName = inName;
        this.mThumbUrl = inThumbUrl;
        this.mUrl = inUrl;
		this.mInsertedTime = inInsertedTime;
		this.mSubTitlepath = inSubTitlepath; 
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getThumbUrl() {
		return mThumbUrl;
	}

    public String getUrl() {
        return mUrl;
    }
	public long getInsertedTime() {
		return mInsertedTime;
	}
	
	public String getSubTitlePath(){
		return mSubTitlepath;
	}
}
