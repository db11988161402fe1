/*
 * Saves bitmaps as PNG files in a named sub-folder of the app's cache directory and reads them
 * back. Both paths join the folder and the file name the same way.
 */
package com.lorvatro.videoplayer.mediautils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps kept under the app's cache directory, one sub-folder per kind.
 */
public class FileUtility {

	public static Bitmap getStoredBitmap(Context inContext, String inName, String inFolder) {
		File file = new File(new File(inContext.getCacheDir(), inFolder), inName);
		// Null when the file is absent, or when the decoder can't read it.
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	public static void cacheFile(Context inContext, Bitmap inBitmap, String inName, String inFolder)
			throws IOException {
		if (inBitmap == null) {
			return;
		}
		File folder = new File(inContext.getCacheDir(), inFolder);
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, inName));
		try {
			// PNG is lossless, so the quality value of 100 has no effect.
			inBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
