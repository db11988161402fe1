package com.lorvatro.videoplayer.mediautils;

import com.lorvatro.videoplayer.entity.VideoFile;

import java.util.ArrayList;

public interface IPartialResult {

	/**
	 * Receives the videos found so far. Answers whether the scan goes on.
	 */
	boolean onVideoObtained(ArrayList<VideoFile> mediaToScan);
}
