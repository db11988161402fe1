package com.lorvatro.videoplayer.callbacks;

import android.graphics.Bitmap;

/**
 * An item waiting for a thumbnail from DownloadThread.
 */
public interface Downloadable {

	String getUrl();

	void setBitmap(String inUrl, Bitmap inBitmap);
}
