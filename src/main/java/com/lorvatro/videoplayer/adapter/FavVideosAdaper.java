/*
 * Binds FavourateInfo items to ThumbHolder rows in the given layout, with the item's thumb url as
 * thumbnail and the remove control shown. A remove tap starts a FavRemoveTask, drops the item from
 * the shown list, and passes the shortened list to the listener through onFavDataObtained, which
 * is how the grid learns of the change. The task's flag is true only when the listener is a
 * HistroyFragment, so the same adapter deletes from history on that tab and from favourites
 * elsewhere.
 */
package com.lorvatro.videoplayer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvatro.videoplayer.db.CommentsDataSource;
import com.lorvatro.videoplayer.entity.FavourateInfo;
import com.lorvatro.videoplayer.fragments.HistroyFragment;
import com.lorvatro.videoplayer.mediautils.IFavourateDBListner;
import com.lorvatro.videoplayer.tasks.FavRemoveTask;

import java.util.ArrayList;

/**
 * The favourites grid, and the history grid when its listener is the history tab. Each item's
 * remove control deletes it from the list that it shows.
 */
public class FavVideosAdaper extends ItemsAdapter<FavourateInfo> {

	/**
	 * Layout inflated for each new row through ThumbHolder.get.
	 */
	private final int mLayout;
	private final CommentsDataSource mDataSource;
	private final IFavourateDBListner mListener;

	public FavVideosAdaper(Context inContext, int inLayout, CommentsDataSource inDataSource,
			IFavourateDBListner inListener) {
		mLayout = inLayout;
		mDataSource = inDataSource;
		mListener = inListener;
	}

	public void setData(ArrayList<FavourateInfo> inFavList) {
		setItems(inFavList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThumbHolder holder = ThumbHolder.get(mLayout, convertView, parent);
		// The click listener is replaced on every bind, so a recycled row's remove control always
		// acts on the item it currently shows.
		final FavourateInfo item = getItem(position);
		holder.mName.setText(item.getName());
		holder.mCount.setVisibility(View.GONE);
		holder.showThumb(item.getThumbUrl());
		holder.mRemove.setVisibility(View.VISIBLE);
		holder.mRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new FavRemoveTask(mDataSource, mListener instanceof HistroyFragment).execute(item);
				// The item leaves the shown list at once, without waiting for the database task to
				// finish.
				mItems.remove(item);
				mListener.onFavDataObtained((ArrayList<FavourateInfo>) mItems);
			}
		});
		return holder.mItemView;
	}
}
