/*
 * Shows video folders in a grid, first from a cached folder list if one exists and then from a
 * background scan that replaces it. getMediaFiles fills the adapter from the cache, sets the
 * progress and refresh indicators, and starts a MediaFolderThraed. That thread reports partial and
 * final folder lists back through setFolderData, which posts the adapter and visibility changes to
 * the UI thread. The search item filters the adapter by the query text, and collapsing it resets
 * the filter. onDestroyView detaches a running thread, so its later results are dropped and its
 * progress callback returns false.
 */
package com.lorvatro.videoplayer.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvatro.videoplayer.MangolayerApp;
import com.lorvatro.videoplayer.R;
import com.lorvatro.videoplayer.adapter.FolderAdapter;
import com.lorvatro.videoplayer.entity.MediaFolder;
import com.lorvatro.videoplayer.entity.VideoFile;
import com.lorvatro.videoplayer.mediautils.IMediaFolderListner;
import com.lorvatro.videoplayer.mediautils.IPartialResult;
import com.lorvatro.videoplayer.mediautils.MediaFileComparer;
import com.lorvatro.videoplayer.mediautils.MediaUtility;

import java.util.ArrayList;
import java.util.Collections;

public class MediaFolderFragment extends Fragment implements
		AdapterView.OnItemClickListener, SearchView.OnQueryTextListener,
		MenuItemCompat.OnActionExpandListener, IMediaFolderListner {

	private GridView mediaList;

	private FolderAdapter fileAdapter;

	private View mProgressView;

	private MediaFolderThraed thraed;

	private View mRefreshIndicator;

	protected TextView mNoVideoTxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag onCreateOptionsMenu is never called, so the search item would not be
		// added.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater
				.inflate(R.layout.activity_main, container, false);

		mediaList = (GridView) rootView
				.findViewById(R.id.gridview);

		mProgressView = rootView.findViewById(R.id.progess_indicator);

		mNoVideoTxt = (TextView) rootView.findViewById(R.id.no_videos);

		mRefreshIndicator = rootView.findViewById(R.id.refresh_indicator);

		mNoVideoTxt.setText(R.string.no_video_folders);

		FragmentActivity activity = getActivity();

		// The adapter, click listener and scan are set up only while attached to an activity;
		// otherwise the view is returned empty.
		if (activity != null) {

			fileAdapter = new FolderAdapter(activity, 0);

			mediaList.setAdapter(fileAdapter);

			mediaList.setOnItemClickListener(this);

			getMediaFiles(activity);

		}

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_search, menu);
		super.onCreateOptionsMenu(menu, inflater);

		SupportMenuItem searchMenuItem = (SupportMenuItem) menu
				.findItem(R.id.action_search);

		if (searchMenuItem != null) {

			// Registered so that collapsing the search item reaches onMenuItemActionCollapse and
			// clears the filter.
			searchMenuItem.setSupportOnActionExpandListener(this);

			SearchView searchView = (SearchView) searchMenuItem.getActionView();

			if (searchView != null) {

				searchView.setQueryHint(getActivity().getString(
						R.string.search_folders));
				searchView.setOnQueryTextListener(this);
			}
		}

	}

	protected void getMediaFiles(final FragmentActivity activity) {

		if (activity != null) {

			// A new scan starts only when none is running, so refresh taps during a scan are
			// ignored.
			if (thraed == null || !thraed.isAlive()) {

				boolean isCachPresent = false;

				ArrayList<MediaFolder> list = MediaUtility
						.getCachedFolderData();

				// A non-empty cache is shown at once, and isCachPresent then keeps the full
				// spinner hidden and tells the thread to skip partial updates.
				if (list != null && !list.isEmpty()) {
					isCachPresent = true;
					setFolderData(list, isCachPresent);
				}

				showProgress(isCachPresent);

				thraed = new MediaFolderThraed(this, isCachPresent);

				thraed.start();

			}

		}

	}

	/**
	 * Posts to the activity's UI thread, so the refresh indicator can be shown from any thread.
	 */
	protected void setRefreshVisibility(Activity activity) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (mRefreshIndicator != null)
					mRefreshIndicator.setVisibility(View.VISIBLE);

			}
		});
	}

	/**
	 * Static, so the thread holds no implicit reference to the fragment and reaches it only
	 * through the listener field that stopThraed clears.
	 */
	static class MediaFolderThraed extends Thread implements IPartialResult {

		/**
		 * Volatile so that clearing it on the UI thread in stopThraed is seen by the scanning
		 * thread.
		 */
		private volatile IMediaFolderListner mMediaFragment;
		private boolean mIsCachPresent;
		/**
		 * Time of the last partial push; starting at 0 makes the first callback push.
		 */
		long prevTime = 0;

		public MediaFolderThraed(IMediaFolderListner inMediaFragment,
				boolean isCachPresent) {
			mMediaFragment = inMediaFragment;
			mIsCachPresent = isCachPresent;
		}

		@Override
		public void run() {

			final ArrayList<MediaFolder> allVideoFiles = MediaUtility
					.getMediaFolders(MangolayerApp.getContext(), this);

			// Reading the field into a local means a concurrent stopThraed cannot null it between
			// the check and the call.
			IMediaFolderListner mediaFragment = mMediaFragment;
			if (mediaFragment != null)
				mediaFragment.setFolderData(allVideoFiles, false);
		}

		@Override
		public boolean onVideoObtained(ArrayList<VideoFile> mediaToScan) {
			boolean isContinueScan = true;
			long time = System.currentTimeMillis();
			IMediaFolderListner mediaFragment = mMediaFragment;

			if (mediaFragment != null) {

				// Partial results are pushed at most every 500 ms, and only
				// when no cached data is being shown
				if (!mIsCachPresent) {
					// The gap must exceed 500 ms: with a push at time T, a callback at T+300 is
					// skipped and one at T+600 pushes and becomes the new prevTime.
					if (prevTime + 500 < time) {

						prevTime = time;
						if (mediaToScan != null) {

							// Sorts the caller's list in place before it is grouped into folders.
							Collections.sort(mediaToScan,
									new MediaFileComparer());
							ArrayList<MediaFolder> folderList = MediaUtility
									.getVideoFolders(mediaToScan);
							// Partial lists are passed as cached, so an empty one leaves the
							// spinner and refresh indicator up until the final result.
							mediaFragment.setFolderData(folderList, true);
						}
					}
				}

			} else {

				// With no listener left, false is returned to the scan.
				isContinueScan = false;
			}
			return isContinueScan;
		}

		public void stopThraed() {
			mMediaFragment = null;
		}
	}

	/**
	 * The isCached flag marks results that are not final. A final list (false) hides the spinner
	 * and refresh indicator even when it is empty, while an empty partial list leaves the spinner
	 * up. For example, a final empty list hides the spinner, shows the no-videos text and hides
	 * the refresh indicator.
	 */
	@Override
	public void setFolderData(final ArrayList<MediaFolder> allVideoFiles,
			final boolean isCached) {

		FragmentActivity curActivity = getActivity();
		// When the fragment is detached, the result is dropped.
		if (curActivity != null) {
			curActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					fileAdapter.setMediaFolderData(allVideoFiles);
					fileAdapter.notifyDataSetChanged();
					if (mProgressView != null && allVideoFiles != null
							&& allVideoFiles.size() > 0)
						mProgressView.setVisibility(View.GONE);
					else if (mProgressView != null) {
						if (!isCached) {
							mProgressView.setVisibility(View.GONE);
						}
					}

					if (allVideoFiles == null || allVideoFiles.size() == 0) {
						if (mNoVideoTxt != null)
							mNoVideoTxt.setVisibility(View.VISIBLE);
					} else {
						if (mNoVideoTxt != null)
							mNoVideoTxt.setVisibility(View.GONE);
					}

					if (mRefreshIndicator != null) {
						if (!isCached)
							mRefreshIndicator.setVisibility(View.GONE);
					}
				}
			});

		}

	}

	/**
	 * The spinner shows only when there is no cache and the adapter holds no folders. The refresh
	 * indicator is always shown because a scan is starting.
	 */
	public void showProgress(boolean isCachPresent) {

		ArrayList<MediaFolder> list = null;

		if (fileAdapter != null)
			list = fileAdapter.getMediaFolderMap();

		if (!isCachPresent
				&& (mProgressView == null || list == null || list.size() <= 0))
			mProgressView.setVisibility(View.VISIBLE);
		else
			mProgressView.setVisibility(View.GONE);

		if (mRefreshIndicator != null)
			mRefreshIndicator.setVisibility(View.VISIBLE);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		MediaUtility.onItemClick(parent, view, position, id);
	}

	@Override
	public boolean onQueryTextChange(String newText) {

		if (fileAdapter != null && fileAdapter.getFilter() != null)
			fileAdapter.getFilter().filter(newText);

		// Returning false leaves the SearchView's default handling in place.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean returnValue = false;
		switch (item.getItemId()) {

		case R.id.action_refresh:
			returnValue = true;

			// Goes through getMediaFiles, so a refresh while a scan is running does nothing.
			getMediaFiles(getActivity());
			break;

		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}

		return returnValue;
	}

	/*
	 * Resets the adapter filter so that all folders are shown again
	 */
	private void clearSearch() {
		if (fileAdapter != null && fileAdapter.getFilter() != null)
			fileAdapter.getFilter().filter("");
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		clearSearch();
		// Returning true lets the item collapse after the filter is reset.
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (thraed != null && thraed.isAlive()) {

			// This only clears the thread's listener; the scan runs on, but its results are
			// ignored.
			thraed.stopThraed();

		}

		// Cleared so the next getMediaFiles call builds a new thread.
		thraed = null;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
