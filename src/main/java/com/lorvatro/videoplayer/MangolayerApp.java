/*
 * Keeps the running Application in a static field so its static helpers can reach one
 * SharedPreferences file and a lazily built Volley RequestQueue without a Context argument.
 * onCreate must run before any of them, since each reads sApp. On the first launch it stores the
 * current time under KEY_FIRST_START; later launches find a non-zero value and leave it unchanged.
 */
package com.lorvatro.videoplayer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the app context, its settings and the one Volley queue.
 */
public class MangolayerApp extends Application {

	private static final String PREFS_NAME = "mangolayer_prefs";
	private static final String KEY_FIRST_START = "FIRST_START_TIME";

	private static MangolayerApp sApp;
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		sApp = this;
		// The first start stands for the install date of Util.isAppEligibleForFullVersion.
		if (getFirstStartTime() == 0) {
			// commit() writes synchronously, so the time is stored before any other code in the
			// app can read it.
			getPreferences().edit().putLong(KEY_FIRST_START, System.currentTimeMillis()).commit();
		}
	}

	public static Context getContext() {
		return sApp;
	}

	private static SharedPreferences getPreferences() {
		return sApp.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void storeString(String inKey, String inValue) {
		getPreferences().edit().putString(inKey, inValue).commit();
	}

	public static String getString(String inKey, String inDefault) {
		return getPreferences().getString(inKey, inDefault);
	}

	public static long getFirstStartTime() {
		// 0 means no time has been recorded yet, which is the test onCreate uses.
		return getPreferences().getLong(KEY_FIRST_START, 0);
	}

	/**
	 * Synchronized so two threads asking at once cannot each build a queue; the first call creates
	 * it and every later call returns the same one.
	 */
	public static synchronized RequestQueue getRequestQueue() {
		if (sApp.mRequestQueue == null) {
			sApp.mRequestQueue = Volley.newRequestQueue(sApp);
		}
		return sApp.mRequestQueue;
	}
}
