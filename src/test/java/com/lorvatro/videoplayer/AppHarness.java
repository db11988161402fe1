/*
 * Test helpers that poll for asynchronous results and switch the main screen's pager to a tab.
 */
package com.lorvatro.videoplayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.concurrent.Callable;

/**
 * Waits for the app's background threads, AsyncTasks and Volley, and reaches the main screen's tabs.
 */
public class AppHarness {

	public static void waitFor(Callable<Boolean> inCondition) throws Exception {
		// Up to 2000 rounds with a 10 ms sleep each, roughly 20 seconds, before failing.
		for (int i = 0; i < 2000; i++) {
			// Runs queued main-thread work so that results posted from background threads arrive.
			shadowOf(Looper.getMainLooper()).idle();
			if (inCondition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T showTab(MainActivity inActivity, int inPosition) {
		ViewPager pager = (ViewPager) inActivity.findViewById(R.id.pager);
		pager.setCurrentItem(inPosition, false);
		shadowOf(Looper.getMainLooper()).idle();
		// This is the tag a FragmentPagerAdapter gives its pages. The result is null if the page
		// wasn't created.
		return (T) inActivity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + inPosition);
	}
}
