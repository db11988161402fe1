/*
 * Mutable holder for what an update dialog shows: a version number, title, description and URL,
 * plus two flags. The constructor sets everything; setters exist for all but the cancellable flag,
 * which can only be read.
 */
package com.lorvatro.videoplayer.entity;

public class UpdateDilogInfo {

    /**
     * Filled from the JSON version field by UpdateDialogData; optInt makes it 0 when that field is
     * absent.
     */
    private int mCurVersion;
    private String mVersionTitle;
    private String mVersionDesc;
    private String mVersionUrl;

	private boolean mIsIgnore;
	private boolean mIsCancellable;

	public UpdateDilogInfo(int curVersion, String versionTitle,
			String versionDesc, String versionUrl, boolean isIgnore,
			boolean isCancellable) {
        mCurVersion = curVersion;
        mVersionTitle = versionTitle;
        mVersionDesc = versionDesc;
        mVersionUrl = versionUrl;
		mIsIgnore = isIgnore;
		mIsCancellable = isCancellable;
    }

    public int getCurVersion() {
        return mCurVersion;
    }

    public void setCurVersion(int mCurVersion) {
        this.mCurVersion = mCurVersion;
    }

    public String getVersionTitle() {
        return mVersionTitle;
    }

    public void setVersionTitle(String mVersionTitle) {
        this.mVersionTitle = mVersionTitle;
    }

    public String getVersionDesc() {
        return mVersionDesc;
    }

    public void setVersionDesc(String mVersionDesc) {
        this.mVersionDesc = mVersionDesc;
    }

    public String getVersionUrl() {
        return mVersionUrl;
    }

    public void setVersionUrl(String mVersionUrl) {
        this.mVersionUrl = mVersionUrl;
    }

	public boolean isIgnore() {
 		return mIsIgnore;
	}

	public void setIsIgnore(boolean mIsIgnore) {
		this.mIsIgnore = mIsIgnore;
 	}
	/**
	 * @return the mIsCancellable
	 */
	public boolean isCancellable() {
		return mIsCancellable;
	}
}
