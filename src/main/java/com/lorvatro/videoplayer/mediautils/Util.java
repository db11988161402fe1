/*
 * Static helpers for the OS version, storage and USB checks, network state, toasts, the plugin
 * server base and the install-age check. Most of them read system services through the app
 * context.
 */
package com.lorvatro.videoplayer.mediautils;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.widget.Toast;

import com.lorvatro.videoplayer.MangolayerApp;
import com.lorvatro.videoplayer.R;

import java.io.File;

public class Util {

	/** The setting that points at the plugin server; R.string.plugin_server_base is its default. */
	public static final String KEY_BASE_URL = "PLUGIN_SERVER_BASE";

	/**
	 * This is 86,400,000 ms. Because it is a long, inDays * DAY_IN_MILLIS is computed in long
	 * arithmetic and can't overflow an int.
	 */
	private static final long DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

	public static boolean isGingerbreadOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean isUSBMounted() {
		return getUsbDirectory() != null;
	}

	/**
	 * The root of the first mounted removable storage volume, or null. Volumes tell their root
	 * from Android 11 on; before it none is found.
	 */
	public static File getUsbDirectory() {
		// StorageVolume.getDirectory exists only from API 30, hence the early null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			return null;
		}
		StorageManager storageManager = (StorageManager) MangolayerApp.getContext()
				.getSystemService(Context.STORAGE_SERVICE);
		for (StorageVolume volume : storageManager.getStorageVolumes()) {
			// Read-only mounts report a different state and are skipped.
			if (volume.isRemovable() && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
				return volume.getDirectory();
			}
		}
		return null;
	}

	public static boolean isUsbDevicePresent(Context inContext) {
		UsbManager usbManager = (UsbManager) inContext.getSystemService(Context.USB_SERVICE);
		// Counts attached USB devices, unlike isUSBMounted, which needs a mounted volume.
		return usbManager != null && !usbManager.getDeviceList().isEmpty();
	}

	public static String getBase() {
		Context context = MangolayerApp.getContext();
		// The stored setting takes precedence; the string resource is only the fallback.
		return MangolayerApp.getString(KEY_BASE_URL, context.getString(R.string.plugin_server_base));
	}

	public static boolean isNetworkAvaiable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MangolayerApp.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline.
		return info != null && info.isConnected();
	}

	public static void showToast(Context inContext, String inMessage) {
		if (inContext != null) {
			Toast.makeText(inContext, inMessage, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * True once the app has been installed for at least inDays days.
	 */
	public static boolean isAppEligibleForFullVersion(int inDays) {
		// With inDays 3 the threshold is 259,200,000 ms after the first start time.
		return System.currentTimeMillis() - MangolayerApp.getFirstStartTime() >= inDays * DAY_IN_MILLIS;
	}
}
