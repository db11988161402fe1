package com.lorvatro.videoplayer.mediautils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.lorvatro.videoplayer.callbacks.Downloadable;
import com.lorvatro.videoplayer.thread.DownloadThread;

/**
 * Memory cache of thumbnails, filled by DownloadThread, and of plugin logos, as Volley's image cache.
 */
public class ImageCache implements ImageLoader.ImageCache {

	private static final LruCache<String, Bitmap> sBitmaps = new LruCache<String, Bitmap>(64);

	private static DownloadThread sDownloadThread;

	public static void setBitmap(String inUrl, Bitmap inBitmap) {
		if (inUrl != null && inBitmap != null) {
			sBitmaps.put(inUrl, inBitmap);
		}
	}

	/**
	 * The cached bitmap of the item's url. Else the item is queued to the running DownloadThread,
	 * or a new one is started, and null is returned.
	 */
	public static synchronized Bitmap getBitmap(Context inContext, Downloadable inItem) {
		Bitmap bitmap = sBitmaps.get(inItem.getUrl());
		if (bitmap == null) {
			if (sDownloadThread != null && sDownloadThread.isAlive()) {
				sDownloadThread.addItem(inItem);
			} else {
				sDownloadThread = new DownloadThread(inContext.getApplicationContext(), inItem);
				sDownloadThread.start();
			}
		}
		return bitmap;
	}

	/**
	 * Called by the DownloadThread when it ends, so the next request starts a new one.
	 */
	public static synchronized void stopThead() {
		sDownloadThread = null;
	}

	@Override
	public Bitmap getBitmap(String inUrl) {
		return sBitmaps.get(inUrl);
	}

	@Override
	public void putBitmap(String inUrl, Bitmap inBitmap) {
		setBitmap(inUrl, inBitmap);
	}
}
