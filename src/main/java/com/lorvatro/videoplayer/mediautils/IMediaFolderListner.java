package com.lorvatro.videoplayer.mediautils;

import com.lorvatro.videoplayer.entity.MediaFolder;

import java.util.ArrayList;

public interface IMediaFolderListner {

	/**
	 * isCached true means more results may follow.
	 */
	void setFolderData(ArrayList<MediaFolder> allVideoFiles, boolean isCached);
}
