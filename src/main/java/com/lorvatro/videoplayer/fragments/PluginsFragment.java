/*
 * Lists player plugins fetched from a remote text file that is checked against a meta file,
 * showing a cached list first when one is available. Each Downloader, a MetaCheckRequest, feeds
 * its callbacks into handleDataRecieved, showError or hideRefreshProgess. These switch the list,
 * the spinner, the refresh indicator and the empty-state messages. mIsDownloading keeps refreshes
 * from the menu or the help text from overlapping, and tapping a plugin opens its URL in the
 * browser.
 */
package com.lorvatro.videoplayer.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvatro.videoplayer.MangolayerApp;
import com.lorvatro.videoplayer.R;
import com.lorvatro.videoplayer.adapter.PluginsAdapter;
import com.lorvatro.videoplayer.entity.PluginApp;
import com.lorvatro.videoplayer.entity.PluginsData;
import com.lorvatro.videoplayer.mediautils.LauncherUtils;
import com.lorvatro.videoplayer.mediautils.Util;
import com.lorvatro.videoplayer.volley.IParsable;
import com.lorvatro.videoplayer.volley.MetaCheckRequest;

import java.util.ArrayList;

public class PluginsFragment extends Fragment implements AdapterView.OnItemClickListener {

	public PluginsData mPluginData;

	private PluginsAdapter mPluginsAdapter;

	private TextView mNoVideoTxt;

	private TextView mNoPluginsMsg;
	private View mProgressView;

	private View mRefreshIndicator;

	private AlertDialog mAlert;

	private Downloader mDownloader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_plugins_list_layout,
				container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.plugins, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = false;
		switch (item.getItemId()) {
		case R.id.action_refresh:
			downloadRefresh();
			returnValue = true;
			break;
		case R.id.action_develop_plugin:
			Context inContext = getActivity();
			if (inContext != null) {
				LauncherUtils.developPlugin(getActivity());
			}
			returnValue = true;
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	/**
	 * The existing downloader is reused and started only if it is not already downloading; the
	 * refresh indicator is shown first.
	 */
	private void downloadRefresh() {
		if (mDownloader == null) {
			mDownloader = newDownload();
		}
		if (!mDownloader.mIsDownloading) {
			showRefreshView();
			mDownloader.start();
		}
	}

	@Override
	public void onViewCreated(View rootview, Bundle savedInstanceState) {
		super.onViewCreated(rootview, savedInstanceState);

		ListView mediaList = (ListView) rootview.findViewById(R.id.media_list);
		mProgressView = rootview.findViewById(R.id.progess_indicator);
		mNoVideoTxt = (TextView) rootview.findViewById(R.id.no_videos);
		mNoPluginsMsg = (TextView) rootview.findViewById(R.id.txt_help);
		// Tapping the help text retries the download.
		mNoPluginsMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadRefresh();
			}

		});
		mRefreshIndicator = rootview.findViewById(R.id.refresh_indicator);
		// Visible from the start because a download begins at the end of this method.
		mRefreshIndicator.setVisibility(View.VISIBLE);
		mPluginsAdapter = new PluginsAdapter(getActivity(),
				R.layout.list_item_player_plugins);
		mediaList.setAdapter(mPluginsAdapter);
		mediaList.setOnItemClickListener(this);

		// Each new view gets a fresh Downloader, which replaces any earlier one.
		mDownloader = newDownload();
		mDownloader.start();
	}

	private Downloader newDownload() {
		// Both URLs share one prefix: with base B and package name P they are B+P+".txt" for the
		// data and B+P+".meta.txt" for the meta check.
		return new Downloader(
				Util.getBase() + MangolayerApp.getContext().getPackageName()
						+ ".txt", Util.getBase()
						+ MangolayerApp.getContext().getPackageName()
						+ ".meta.txt", new PluginsData());
	}

	class Downloader extends MetaCheckRequest {

		/**
		 * Set in start and cleared by a response, an error or an unchanged meta file.
		 */
		boolean mIsDownloading = false;

		public Downloader(String inUrl, String inMeta, IParsable inParsable) {
			super(inUrl, inMeta, inParsable);
		}

		@Override
		public void start() {
			mIsDownloading = true;
			// The UI is updated before super.start issues the request.
			onStartDownload();
			super.start();
		}

		@Override
		public void onResponse(IParsable response) {
			// Fresh data replaces whatever was held, and passing false hides the refresh
			// indicator.
			mPluginData = (PluginsData) response;
			handleDataRecieved(false, mPluginData);
			mIsDownloading = false;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			mIsDownloading = false;
			// If plugins are already listed, an error only hides the refresh indicator, plus a
			// toast when offline; with nothing listed, the error view is shown.
			if (Util.isNetworkAvaiable()) {
				if (mPluginData != null && mPluginData.getPluginsList() != null
						&& mPluginData.getPluginsList().size() != 0) {
					hideRefreshProgess();
				} else {
					showError();
				}
			} else {
				if (mPluginData != null && mPluginData.getPluginsList() != null
						&& mPluginData.getPluginsList().size() != 0) {
					Util.showToast(getActivity(), "NO Network");
					hideRefreshProgess();
				} else {
					showError();
				}

			}
		}

		@Override
		public void onNoMetachanged() {
			// The meta file is unchanged, so the current list stays and only the refresh indicator
			// is hidden.
			mIsDownloading = false;
			hideRefreshProgess();
		}

		@Override
		public boolean onResponseCached(IParsable inParsable) {
			// Cached data is adopted only if none is held yet. The method returns false when there
			// is nothing to show and true after showing the list.
			boolean returnValue = true;
			if (inParsable != null && mPluginData == null
					&& inParsable instanceof PluginsData) {
				mPluginData = (PluginsData) inParsable;
			}
			if (mPluginData == null || mPluginData.getPluginsList() == null
					|| mPluginData.getPluginsList().size() <= 0) {
				returnValue = false;
			} else {
				handleDataRecieved(true, mPluginData);
			}
			return returnValue;
		}

	}

	/**
	 * The spinner is always hidden, but the refresh indicator is hidden only for fresh data, so a
	 * cached list keeps it up while the request continues. An empty or null list falls through to
	 * the error view.
	 */
	public void handleDataRecieved(boolean isCached, PluginsData inPluginData) {

		ArrayList<PluginApp> plugins = inPluginData.getPluginsList();

		mPluginsAdapter.setData(plugins);
		mPluginsAdapter.notifyDataSetChanged();

		mProgressView.setVisibility(View.GONE);

		if (!isCached)
			hideRefreshProgess();

		if (plugins == null || plugins.isEmpty()) {
			showError();
		}
	}

	public void showError() {

		// Replaces the text and shows both empty-state messages, ending all progress indicators.
		mNoVideoTxt.setText(R.string.plugins_comming_soon_);
		mNoVideoTxt.setVisibility(View.VISIBLE);
		mNoPluginsMsg.setVisibility(View.VISIBLE);
		mProgressView.setVisibility(View.GONE);
		hideRefreshProgess();
	}

	private void onStartDownload() {
		mNoVideoTxt.setVisibility(View.GONE);
		mNoPluginsMsg.setVisibility(View.GONE);
		// The spinner is shown only while nothing is listed; with an existing list, only the
		// refresh indicator shows progress.
		if (mPluginData == null || mPluginData.getPluginsList() == null
				|| mPluginData.getPluginsList().size() == 0)
			mProgressView.setVisibility(View.VISIBLE);
	}

	private void hideRefreshProgess() {
		mRefreshIndicator.setVisibility(View.GONE);
	}

	private void showRefreshView() {
		mRefreshIndicator.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Looks up the plugin by its adapter position and opens its URL.
		PluginApp item = mPluginsAdapter.getItem(position);
		LauncherUtils.launchBrowser(getActivity(), item.getUrl());
	}

}
