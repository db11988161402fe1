/*
 * Starts the main activity under Robolectric and checks its first screen. The first tab's folder
 * grid must be visible. The pager must hold seven titled pages in a fixed order under a
 * PagerTabStrip. The bottom ad layout must hold one visible AdView.
 */
package com.lorvatro.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.android.gms.ads.AdView;
import com.lorvatro.videoplayer.fragments.MediaFolderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTabsFolderGridAndBanner() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Index 0 is the Folders page; getView is used at once, so its view must already exist
		// when showTab returns.
		MediaFolderFragment folders = AppHarness.showTab(activity, 0);
		View grid = folders.getView().findViewById(R.id.gridview);
		assertTrue(grid instanceof GridView);
		assertTrue(grid.isShown());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertNotNull(activity.findViewById(R.id.tab_strip));
		assertTrue(activity.findViewById(R.id.tab_strip) instanceof PagerTabStrip);
		String[] titles = { "Folders", "USB", "Favourites", "History", "Streams", "Playlists", "Plugins" };
		// The count is checked before the titles, so a missing page fails here rather than inside
		// the loop; titles are matched by position, so reordering pages breaks the loop.
		assertEquals(titles.length, pager.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
		}

		ViewGroup adLayout = (ViewGroup) activity.findViewById(R.id.bottom_ad_layout);
		// AdView starts GONE and turns VISIBLE only in loadAd, so isShown on the single child
		// proves the activity loaded the banner, not just attached it.
		assertEquals(1, adLayout.getChildCount());
		assertTrue(adLayout.getChildAt(0) instanceof AdView);
		assertTrue(adLayout.getChildAt(0).isShown());
	}
}
