/*
 * Immutable record of a playlist file found on the device, holding its name, path and
 * last-modified time as given to the constructor.
 */
package com.lorvatro.videoplayer.entity;

public class M3UFile {

	private String mName;
	private String mPath;
	private long mLastModified;

	public M3UFile(String inName, String inPath, long inLastModified) {
		mName = inName;
		mPath = inPath;
		mLastModified = inLastModified;

	}

	public String getName() {
		return mName;
	}

	public String getPath() {
		return mPath;
	}
	
	public long getLastModified(){
		return mLastModified;
	}
}
