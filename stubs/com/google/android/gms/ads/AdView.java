/*
 * Stand-in for the ad SDK's AdView (the ad service is not served here): a solid bar with the word
 * "Ad", shown once an ad is loaded. It fetches nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context inContext) {
		super(inContext);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x55, 0x8B, 0x2F));
		setVisibility(View.GONE);
	}

	public void setAdSize(AdSize inAdSize) {
		float density = getResources().getDisplayMetrics().density;
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (inAdSize.getHeightDp() * density)));
	}

	public void setAdUnitId(String inAdUnitId) {
	}

	public void loadAd(AdRequest inRequest) {
		setVisibility(View.VISIBLE);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
