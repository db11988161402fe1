package com.lorvatro.videoplayer.mediautils;

import com.lorvatro.videoplayer.entity.VideoFile;

import java.util.Comparator;

/**
 * Puts the videos of one folder together: by parent, then by name.
 */
public class MediaFileComparer implements Comparator<VideoFile> {

	@Override
	public int compare(VideoFile lhs, VideoFile rhs) {
		int byParent = lhs.getParent().compareToIgnoreCase(rhs.getParent());
		return byParent != 0 ? byParent : lhs.getName().compareToIgnoreCase(rhs.getName());
	}
}
