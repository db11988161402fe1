package com.lorvatro.videoplayer.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of items; a null list shows as an empty one.
 */
abstract class ItemsAdapter<T> extends BaseAdapter {

	protected List<T> mItems = new ArrayList<T>();

	protected void setItems(List<T> inItems) {
		mItems = inItems == null ? new ArrayList<T>() : inItems;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
