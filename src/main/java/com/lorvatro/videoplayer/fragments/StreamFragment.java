/*
 * Lists saved streams read from CommentsDataSource on a background AsyncTask and plays a tapped
 * stream through LauncherUtils.launchVitamioPlayer. When no streams load, the add-streams view is
 * shown. Tapping it or the add-stream menu item opens a dialog built by LauncherUtils from the
 * data source, the adapter and that view. The adapter starts with no data and is filled in
 * onPostExecute on the UI thread.
 */
package com.lorvatro.videoplayer.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvatro.videoplayer.R;
import com.lorvatro.videoplayer.adapter.StreamListAdapter;
import com.lorvatro.videoplayer.db.CommentsDataSource;
import com.lorvatro.videoplayer.entity.StreamInfo;
import com.lorvatro.videoplayer.mediautils.LauncherUtils;

import java.util.List;

public class StreamFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private StreamListAdapter streamAdapter;
	private CommentsDataSource datasource;
	private View mProgress;
	private View mAddStreams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);

		SupportMenuItem searchMenuItem = (SupportMenuItem) menu
				.findItem(R.id.action_search);

		if (searchMenuItem != null) {
			SearchView searchView = (SearchView) searchMenuItem.getActionView();

			if (searchView != null) {
				searchView.setQueryHint(getActivity().getString(
						R.string.search_streams));
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.aqua_stream_layout, container,
				false);
		ListView streamList = (ListView) view.findViewById(R.id.stream_list);
		mProgress = view.findViewById(R.id.progess_indicator);
		// One shared instance, which is also handed to the adapter and the add-stream dialog.
		datasource = CommentsDataSource.getInstance();
		mAddStreams = view.findViewById(R.id.addstreams);
		mAddStreams.setOnClickListener(this);
		// Created with null data; onPostExecute fills it later.
		streamAdapter = new StreamListAdapter(getActivity(), 0, null,
				mAddStreams, datasource);
		streamList.setAdapter(streamAdapter);
		streamList.setOnItemClickListener(this);
		// Streams load only while attached to an activity.
		if (getActivity() != null)
			new GetAllStreamsTask().execute(getActivity());

		return view;
	}

	private class GetAllStreamsTask extends
			AsyncTask<Context, Integer, List<StreamInfo>> {
		@Override
		protected List<StreamInfo> doInBackground(Context... params) {
			return getAllStreams();
		}

		@Override
		protected void onPostExecute(List<StreamInfo> values) {
			// A null result covers both an empty store and a failed read, and both show the
			// add-streams view.
			if (values == null || values.size() == 0) {
				mAddStreams.setVisibility(View.VISIBLE);
				// A tap on the add-streams view opens the add-stream dialog through onClick.
				mAddStreams.setOnClickListener(StreamFragment.this);
			} else {
				streamAdapter.setStreamsData(values);
				streamAdapter.notifyDataSetChanged();

			}
			// The spinner is hidden whether or not any streams were found.
			if (mProgress != null)
				mProgress.setVisibility(View.GONE);

		}
	}

	private List<StreamInfo> getAllStreams() {

		List<StreamInfo> values = null;
		// Runs on the AsyncTask's background thread: opens the source, reads every entry and
		// closes it. Any exception gives null.
		try {
			datasource.open();
			values = datasource.getAllComments();
			datasource.close();
		} catch (Exception e) {
			values = null;
		}

		return values;
	}

	@Override
	public void onClick(View v) {
		showDialog();
	}

	private void showDialog() {
		// The dialog receives the data source, adapter and add-streams view.
		AlertDialog dialog = LauncherUtils.showDialog(null, 0, getActivity(),
				datasource, streamAdapter, mAddStreams);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Takes the adapter from the clicked view's parent and plays the stream at that position,
		// passing its URL and its name.
		StreamListAdapter adapter = (StreamListAdapter) parent.getAdapter();
		StreamInfo item = adapter.getItem(position);
		LauncherUtils.launchVitamioPlayer(getActivity(), null, item.getUrl(),
				0, null, null, item.getName());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = false;
		switch (item.getItemId()) {
		// The refresh item is consumed here without reloading the list.
		case R.id.action_refresh:
			returnValue = true;
			break;
		case R.id.action_addstream:
			returnValue = true;
			// Opens the same add-stream dialog as a tap on the add-streams view.
			showDialog();
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}

		return returnValue;
	}

}
