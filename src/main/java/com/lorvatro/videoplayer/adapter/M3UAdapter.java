package com.lorvatro.videoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvatro.videoplayer.R;
import com.lorvatro.videoplayer.entity.M3UFile;

import java.util.ArrayList;

/**
 * Rows of playlist files: name and path.
 */
public class M3UAdapter extends BaseAdapter {

	private final Context mContext;
	private final int mLayout;
	private ArrayList<M3UFile> mM3UFiles = new ArrayList<M3UFile>();

	public M3UAdapter(Context inContext, int inLayout) {
		mContext = inContext;
		mLayout = inLayout;
	}

	public void setM3UFiles(ArrayList<M3UFile> inM3UFiles) {
		mM3UFiles = inM3UFiles == null ? new ArrayList<M3UFile>() : inM3UFiles;
	}

	public ArrayList<M3UFile> getAllM3uFiles() {
		return mM3UFiles;
	}

	@Override
	public int getCount() {
		return mM3UFiles.size();
	}

	@Override
	public M3UFile getItem(int position) {
		return mM3UFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(mLayout, parent, false);
		M3UFile file = getItem(position);
		((TextView) row.findViewById(R.id.title)).setText(file.getName());
		((TextView) row.findViewById(R.id.description)).setText(file.getPath());
		return row;
	}
}
