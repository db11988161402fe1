/*
 * Stand-in for the ad SDK's AdSize (the ad service is not served here): a banner's height in dp.
 */
package com.google.android.gms.ads;

public class AdSize {

	/** Full width, 50 dp high. */
	public static final AdSize SMART_BANNER = new AdSize(50);

	private final int mHeightDp;

	private AdSize(int inHeightDp) {
		mHeightDp = inHeightDp;
	}

	public int getHeightDp() {
		return mHeightDp;
	}
}
