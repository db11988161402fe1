package com.lorvatro.videoplayer.mediautils;

/**
 * Mount states: 2 while the drive is scanned, 4 when no drive is attached.
 */
public interface IUsbMediaListner extends IMediaFolderListner {

	void onMountStateChange(int inState);
}
