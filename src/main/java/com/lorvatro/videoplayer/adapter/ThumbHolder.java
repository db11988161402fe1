/*
 * Holds the views of one grid row and is stored as that row's tag, so ThumbHolder.get finds the
 * views only for a newly inflated row and reuses them for a recycled one. showThumb records the
 * url before asking ImageCache, passing this holder as the Downloadable, and setBitmap posts its
 * work to the thumbnail view before comparing urls.
 */
package com.lorvatro.videoplayer.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatro.videoplayer.R;
import com.lorvatro.videoplayer.callbacks.Downloadable;
import com.lorvatro.videoplayer.mediautils.ImageCache;

/**
 * The views of one video_list_item. Its thumbnail comes from ImageCache, or later from the
 * DownloadThread, and is set only while the item still shows that url.
 */
public class ThumbHolder implements Downloadable {

	public final View mItemView;
	public final TextView mName;
	public final TextView mCount;
	public final View mRemove;
	private final ImageView mThumb;
	/**
	 * The url this row currently shows; null after showThumb(null).
	 */
	private String mUrl;

	private ThumbHolder(View inItemView) {
		mItemView = inItemView;
		mThumb = (ImageView) inItemView.findViewById(R.id.thumb);
		mName = (TextView) inItemView.findViewById(R.id.name);
		mCount = (TextView) inItemView.findViewById(R.id.count);
		mRemove = inItemView.findViewById(R.id.remove);
	}

	public static ThumbHolder get(int inLayout, View inConvertView, ViewGroup inParent) {
		if (inConvertView == null) {
			inConvertView = LayoutInflater.from(inParent.getContext()).inflate(inLayout, inParent, false);
			inConvertView.setTag(new ThumbHolder(inConvertView));
		}
		return (ThumbHolder) inConvertView.getTag();
	}

	public void showThumb(String inUrl) {
		mUrl = inUrl;
		// A null url clears the image without a cache lookup; otherwise whatever ImageCache
		// returns now is set at once.
		mThumb.setImageBitmap(inUrl == null ? null : ImageCache.getBitmap(mThumb.getContext(), this));
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public void setBitmap(final String inUrl, final Bitmap inBitmap) {
		// Posting moves the view update to the UI thread, where mUrl holds the latest bind.
		mThumb.post(new Runnable() {

			@Override
			public void run() {
				// Example: a row bound to a.mp4 is recycled for b.mp4 before a.mp4's bitmap
				// arrives; inUrl a.mp4 no longer equals mUrl b.mp4, so the bitmap is dropped.
				// inUrl must not be null.
				if (inUrl.equals(mUrl)) {
					mThumb.setImageBitmap(inBitmap);
				}
			}
		});
	}
}
