/*
 * Callback that receives the playlist files found by a scan.
 */
package com.lorvatro.videoplayer.mediautils;

import com.lorvatro.videoplayer.entity.M3UFile;

import java.util.ArrayList;

public interface IM3UFileListner {

	void onFilesObtained(ArrayList<M3UFile> allM3UFiles);
}
