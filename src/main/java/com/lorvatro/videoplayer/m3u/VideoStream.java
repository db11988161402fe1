package com.lorvatro.videoplayer.m3u;

/**
 * One entry of a playlist: its title and url.
 */
public class VideoStream {

	private final String mTitle;
	private final String mUrl;

	public VideoStream(String inTitle, String inUrl) {
		mTitle = inTitle;
		mUrl = inUrl;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getUrl() {
		return mUrl;
	}
}
