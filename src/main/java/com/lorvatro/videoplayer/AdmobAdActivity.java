/*
 * Gives a plain activity one smart-banner ad, placed in a container the subclass names by view id,
 * and drives that ad view's pause, resume and destroy from the activity's lifecycle. The request
 * reuses the emulator test device id defined on AdmobActionbarActivity.
 */
package com.lorvatro.videoplayer;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorvatro.videoplayer.mediautils.Util;

public class AdmobAdActivity extends Activity {

	/**
	 * Null until loadAds succeeds on Gingerbread or later; every lifecycle hook skips the ad while
	 * it is null.
	 */
	private Object mAdView1;


	public static final int AD_POSITION_TOP = 0;
	public static final int AD_POSITION_BOTTOM = 1;
	public static final int AD_POSITION_NO_AD = 3;


	/**
	 * inId must name a LinearLayout already in the content view; otherwise the cast or addView
	 * fails.
	 */
	protected void loadAds(int inId) {
		if (Util.isGingerbreadOrLater()) {
			LinearLayout bottomAdLayout = (LinearLayout) findViewById(inId);
			mAdView1 = getAdObj(getString(R.string.bottom_ad_unit_id));
			bottomAdLayout.addView((AdView) mAdView1);
			((AdView) mAdView1).loadAd(new AdRequest.Builder().addTestDevice(AdmobActionbarActivity.TEST_DEVICE_ID)
					.build());
		}
	}

	/**
	 * Builds the view unloaded; loadAds attaches it before requesting an ad.
	 */
	private AdView getAdObj(final String AD_UNIT_ID) {
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		return adView;
	}

	/**
	 * Pausing before super.onPause stops ad work while the activity is still active.
	 */
	@Override
	protected void onPause() {
		if (mAdView1 != null)
			pauseAd(mAdView1);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdView1 != null)
			resumeAd(mAdView1);
	}

	@Override
	protected void onDestroy() {
		if (mAdView1 != null)
			destroyAd(mAdView1);
		super.onDestroy();
	}

	/**
	 * Checked casts keep every lifecycle call safe for non-AdView values.
	 */
	private void destroyAd(Object inAdView) {
		if (Util.isGingerbreadOrLater() && inAdView instanceof AdView) {
			((AdView) inAdView).destroy();
		}
	}

	private void pauseAd(Object inAdView) {
		if (Util.isGingerbreadOrLater() && inAdView instanceof AdView) {
			((AdView) inAdView).pause();
		}
	}

	private void resumeAd(Object inAdView) {
		if (Util.isGingerbreadOrLater() && inAdView instanceof AdView) {
			((AdView) inAdView).resume();
		}
	}
}
