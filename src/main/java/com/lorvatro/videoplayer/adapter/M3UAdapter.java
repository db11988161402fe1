/*
 * Binds M3UFile items to rows of the given layout, name in the title view and path in the
 * description view, reusing a recycled row or inflating a new one. getAllM3uFiles returns the
 * adapter's own list, so changes to it change what the list shows.
 */
package com.lorvatro.videoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvatro.videoplayer.R;
import com.lorvatro.videoplayer.entity.M3UFile;

import java.util.ArrayList;

/**
 * Rows of playlist files: name and path.
 */
public class M3UAdapter extends ItemsAdapter<M3UFile> {

	private final Context mContext;
	private final int mLayout;

	public M3UAdapter(Context inContext, int inLayout) {
		mContext = inContext;
		mLayout = inLayout;
	}

	public void setM3UFiles(ArrayList<M3UFile> inM3UFiles) {
		setItems(inM3UFiles);
	}

	public ArrayList<M3UFile> getAllM3uFiles() {
		return (ArrayList<M3UFile>) mItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout must contain views with the ids title and description; both are set on every
		// bind, so a recycled row never keeps old text.
		View row = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(mLayout, parent, false);
		M3UFile file = getItem(position);
		((TextView) row.findViewById(R.id.title)).setText(file.getName());
		((TextView) row.findViewById(R.id.description)).setText(file.getPath());
		return row;
	}
}
