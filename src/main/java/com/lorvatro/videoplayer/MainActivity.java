/*
 * Builds the tabbed main screen: a ViewPager whose FragmentPagerAdapter maps each position to a
 * new fragment, titled from TAB_TITLES, then loads the banner and starts an update check. The
 * check fetches an update file and a meta file through MetaCheckRequest and, when the parsed
 * UpdateDilogInfo names a version higher than the installed one, shows an AlertDialog whose button
 * opens the version's url. TAB_TITLES and the switch in getItem must keep the same order, since
 * the title at position i labels the fragment built for i.
 */
package com.lorvatro.videoplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.android.volley.VolleyError;
import com.lorvatro.videoplayer.entity.UpdateDialogData;
import com.lorvatro.videoplayer.entity.UpdateDilogInfo;
import com.lorvatro.videoplayer.fragments.FavouriteFragment;
import com.lorvatro.videoplayer.fragments.HistroyFragment;
import com.lorvatro.videoplayer.fragments.M3UFragment;
import com.lorvatro.videoplayer.fragments.MediaFolderFragment;
import com.lorvatro.videoplayer.fragments.PluginsFragment;
import com.lorvatro.videoplayer.fragments.StreamFragment;
import com.lorvatro.videoplayer.fragments.UsbMediaFragment;
import com.lorvatro.videoplayer.mediautils.LauncherUtils;
import com.lorvatro.videoplayer.mediautils.Util;
import com.lorvatro.videoplayer.volley.IParsable;
import com.lorvatro.videoplayer.volley.MetaCheckRequest;

/**
 * The main screen: one tab per fragment, the banner at the bottom, and the update prompt.
 */
public class MainActivity extends AdmobActionbarActivity {

	/**
	 * The array length sets the tab count: seven entries, matched by cases 0 to 5 and the default,
	 * which serves position 6, the plugins tab.
	 */
	private static final int[] TAB_TITLES = { R.string.tab_folders, R.string.tab_usb, R.string.tab_favourites,
			R.string.tab_history, R.string.tab_streams, R.string.tab_playlists, R.string.tab_plugins };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tabs);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls this only when it holds no fragment for the position,
				// so each case builds a fresh instance; any position past 5 falls to the plugins
				// tab.
				switch (position) {
				case 0:
					return new MediaFolderFragment();
				case 1:
					return new UsbMediaFragment();
				case 2:
					return new FavouriteFragment();
				case 3:
					return new HistroyFragment();
				case 4:
					return new StreamFragment();
				case 5:
					return new M3UFragment();
				default:
					return new PluginsFragment();
				}
			}

			@Override
			public int getCount() {
				return TAB_TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(TAB_TITLES[position]);
			}
		});
		loadAds();
		checkForUpdate();
	}

	/**
	 * Holds the refresh item of every tab; the current tab handles it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_activity, menu);
		return super.onCreateOptionsMenu(menu);
	}

	private void checkForUpdate() {
		// Both request urls share this base, differing only in the ".update.txt" and ".meta.txt"
		// suffixes.
		String base = Util.getBase() + getPackageName();
		new MetaCheckRequest(base + ".update.txt", base + ".meta.txt", new UpdateDialogData()) {

			@Override
			public boolean onResponseCached(IParsable inParsable) {
				return false;
			}

			@Override
			public void onNoMetachanged() {
			}

			@Override
			public void onResponse(IParsable inResponse) {
				UpdateDilogInfo info = ((UpdateDialogData) inResponse).getUpdateDilogInfo();
				// A null info shows nothing; otherwise the server's version code must be strictly
				// higher, e.g. installed 12 and server 13 shows the dialog, server 12 does not.
				// The isFinishing check keeps a late response from showing a dialog on an activity
				// that is closing.
				if (info != null && info.getCurVersion() > getVersionCode() && !isFinishing()) {
					showUpdateDialog(info);
				}
			}

			@Override
			public void onErrorResponse(VolleyError inError) {
				// no prompt without the server
			}
		}.start();
	}

	/**
	 * Falls back to 0 when the package lookup fails, so any positive server version then counts as
	 * newer.
	 */
	private int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Its button opens the version's url; an update that may be ignored also gets an ignore button.
	 */
	private void showUpdateDialog(final UpdateDilogInfo inInfo) {
		// When the info is not cancellable, back and outside taps cannot dismiss it; without the
		// ignore button, the update button is then the only way out.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(inInfo.getVersionTitle())
				.setMessage(inInfo.getVersionDesc()).setCancelable(inInfo.isCancellable())
				.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						LauncherUtils.launchBrowser(MainActivity.this, inInfo.getVersionUrl());
					}
				});
		if (inInfo.isIgnore()) {
			// A null listener still dismisses the dialog when the ignore button is tapped.
			builder.setNegativeButton(R.string.ignore, null);
		}
		builder.show();
	}
}
