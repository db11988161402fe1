/*
 * Shows StreamInfo rows from list_item_stream with name and url, each with an edit and a delete
 * control. Edit opens the dialog built by LauncherUtils.showDialog, handing it the stream, its
 * position, this adapter, the data source and the add-streams view so it can work on the same
 * list. Delete removes the stream from the streams table by id, then from the shown list, and
 * refreshes. addStream appends without notifying the view.
 */
package com.lorvatro.videoplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvatro.videoplayer.R;
import com.lorvatro.videoplayer.db.CommentsDataSource;
import com.lorvatro.videoplayer.entity.StreamInfo;
import com.lorvatro.videoplayer.mediautils.LauncherUtils;

import java.util.List;

/**
 * Rows of saved streams, each with an edit and a delete control. The add-streams view shows when
 * the last stream is deleted.
 */
public class StreamListAdapter extends ItemsAdapter<StreamInfo> {

	private final Context mContext;
	private final View mAddStreamsView;
	private final CommentsDataSource mDataSource;

	/**
	 * inResource is not used: the rows are always list_item_stream.
	 */
	public StreamListAdapter(Context inContext, int inResource, List<StreamInfo> inStreams, View inAddStreamsView,
			CommentsDataSource inDataSource) {
		mContext = inContext;
		mAddStreamsView = inAddStreamsView;
		mDataSource = inDataSource;
		setStreamsData(inStreams);
	}

	public void setStreamsData(List<StreamInfo> inStreams) {
		setItems(inStreams);
	}

	public void addStream(StreamInfo inStream) {
		mItems.add(inStream);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.list_item_stream, parent, false);
		// position and stream are final so the listeners, set anew on each bind, act on the item
		// this row shows now.
		final StreamInfo stream = getItem(position);
		((TextView) row.findViewById(R.id.title)).setText(stream.getName());
		((TextView) row.findViewById(R.id.description)).setText(stream.getUrl());
		row.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The context is cast to Activity here, so the adapter must be built with an
				// Activity.
				LauncherUtils.showDialog(stream, position, (Activity) mContext, mDataSource, StreamListAdapter.this,
						mAddStreamsView).show();
			}
		});
		row.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens and closes around this one delete; CommentsDataSource counts opens, so the
				// close shuts the database only if no other open is outstanding.
				mDataSource.open();
				mDataSource.deleteComment(stream);
				mDataSource.close();
				// The row goes from the table by id and from the list by equality, then the view
				// is refreshed before the empty check.
				mItems.remove(stream);
				notifyDataSetChanged();
				if (mItems.isEmpty()) {
					mAddStreamsView.setVisibility(View.VISIBLE);
				}
			}
		});
		return row;
	}
}
