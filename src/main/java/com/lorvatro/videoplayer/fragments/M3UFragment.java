/*
 * Lists playlist files in a grid and opens a playlist activity when one is tapped. onViewCreated
 * builds the views and calls loadM3UFiles, which starts an M3UDownloaderThread with this fragment
 * as listener. The thread's result arrives in onFilesObtained, which switches to the UI thread to
 * fill the adapter and hide the indicators. The refresh menu item calls loadM3UFiles again.
 */
package com.lorvatro.videoplayer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvatro.videoplayer.R;
import com.lorvatro.videoplayer.adapter.M3UAdapter;
import com.lorvatro.videoplayer.entity.M3UFile;
import com.lorvatro.videoplayer.mediautils.IM3UFileListner;
import com.lorvatro.videoplayer.mediautils.LauncherUtils;
import com.lorvatro.videoplayer.thread.M3UDownloaderThread;

import java.util.ArrayList;

public class M3UFragment extends Fragment implements IM3UFileListner,
		AdapterView.OnItemClickListener {

	private M3UAdapter mM3UAdapter;
	private TextView mHelpTxt, mNoVideoTxt;
	private View mProgressView;
	private View mRefreshIndicator;
	/**
	 * Kept so a later load can tell whether a scan is still running.
	 */
	private M3UDownloaderThread mM3uDownloader;

	public M3UFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			loadM3UFiles();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_m3ulist_layout,
				container, false);
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		GridView mediaList = (GridView) rootView.findViewById(R.id.gridview);
		mProgressView = rootView.findViewById(R.id.progess_indicator);
		mNoVideoTxt = (TextView) rootView.findViewById(R.id.no_videos);
		mHelpTxt = (TextView) rootView.findViewById(R.id.txt_help);
		mHelpTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LauncherUtils.m3uHelp(getActivity());
			}
		});
		mRefreshIndicator = rootView.findViewById(R.id.refresh_indicator);
		mRefreshIndicator.setVisibility(View.VISIBLE);
		mediaList.setOnItemClickListener(this);
		mM3UAdapter = new M3UAdapter(getActivity(),
				R.layout.list_item_player_plugins);
		mediaList.setAdapter(mM3UAdapter);
		loadM3UFiles();
	}

	private void loadM3UFiles() {
		// Starts a new thread only when none exists or the last one has finished, so refresh taps
		// while a scan runs do nothing.
		if (mM3uDownloader==null || !mM3uDownloader.isAlive()) {
			mM3uDownloader = new M3UDownloaderThread(this);
			mM3uDownloader.start();
			mNoVideoTxt.setVisibility(View.GONE);
			mHelpTxt.setVisibility(View.GONE);
			mRefreshIndicator.setVisibility(View.VISIBLE);
			// The full-screen progress view appears only when nothing is listed yet; with files
			// already shown, only the refresh indicator marks the reload.
			ArrayList<M3UFile> m3uFiles = mM3UAdapter.getAllM3uFiles();
			if (m3uFiles == null || m3uFiles.isEmpty()) {
				mProgressView.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onFilesObtained(final ArrayList<M3UFile> allM3UFiles) {
		// A null activity means the fragment has left its host, and the result is dropped.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// The adapter and views are updated inside runOnUiThread, as Android requires view
			// changes on the main thread.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The adapter takes the list even when it is null or empty, and the empty
					// message and help link are then shown for that case.
					mM3UAdapter.setM3UFiles(allM3UFiles);
					mM3UAdapter.notifyDataSetChanged();
					if (allM3UFiles == null || allM3UFiles.isEmpty()) {
						showNoM3UPresent();

					}
					mProgressView.setVisibility(View.GONE);
					mRefreshIndicator.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Sets the no-files message and shows it with the help link; loadM3UFiles hides both again on
	 * the next load.
	 */
	protected void showNoM3UPresent() {
		mNoVideoTxt.setText(R.string.no_m3u_files_detected_in_your_phone_);
		mNoVideoTxt.setVisibility(View.VISIBLE);
		mHelpTxt.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any failure looking up the item or launching, such as a null entry, is ignored.
		try {
			M3UFile m3UItem = mM3UAdapter.getItem(position);
			LauncherUtils.launchM3UPlaylistActivity(getActivity(),
					m3UItem.getPath(), m3UItem.getName());
		} catch (Exception e) {
			// do nothing
		}
	}
}
