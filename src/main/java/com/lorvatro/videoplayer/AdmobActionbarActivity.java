/*
 * Puts one smart-banner ad into the layout's bottom ad container and ties that ad view's pause,
 * resume and destroy calls to the activity lifecycle. Subclasses call loadAds once their content
 * view holds bottom_ad_layout, and the lifecycle overrides then act on whatever ad view exists.
 */
package com.lorvatro.videoplayer;

import android.support.v7.app.ActionBarActivity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorvatro.videoplayer.mediautils.Util;

public class AdmobActionbarActivity extends ActionBarActivity {

	/**
	 * Typed as Object and cast where used; stays null until loadAds runs on Gingerbread or later,
	 * which the lifecycle hooks check before acting.
	 */
	private Object mAdView1;
	private Object mAdView2;

	public static final String TEST_DEVICE_ID = AdRequest.DEVICE_ID_EMULATOR;

	/**
	 * Works only after setContentView, since the container lookup would otherwise return null and
	 * addView would throw; below Gingerbread nothing is created.
	 */
	protected void loadAds() {
		if (Util.isGingerbreadOrLater()) {
			LinearLayout bottomAdLayout = (LinearLayout) findViewById(R.id.bottom_ad_layout);
			mAdView1 = getAdObj(getString(R.string.bottom_ad_unit_id));
			bottomAdLayout.addView((AdView) mAdView1);
			((AdView) mAdView1).loadAd(new AdRequest.Builder().addTestDevice(TEST_DEVICE_ID).build());
		}
	}

	/**
	 * A smart banner takes its width from the screen, so the same unit fits any device.
	 */
	private AdView getAdObj(final String AD_UNIT_ID) {
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		return adView;
	}

	/**
	 * The ad is paused before the superclass call, while onResume resumes it only after
	 * super.onResume.
	 */
	@Override
	protected void onPause() {
		if (mAdView1 != null)
			pauseAd(mAdView1);
		if (mAdView2 != null)
			pauseAd(mAdView2);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdView1 != null)
			resumeAd(mAdView1);
		if (mAdView2 != null)
			resumeAd(mAdView2);
	}

	@Override
	protected void onDestroy() {
		if (mAdView1 != null)
			destroyAd(mAdView1);
		if (mAdView2 != null)
			destroyAd(mAdView2);
		super.onDestroy();
	}

	/**
	 * Repeating the version check and instanceof test means the cast here cannot fail.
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
