/*
 * Binds PluginApp items to rows of the given layout with title, description and a NetworkImageView
 * logo. The logos load through one Volley ImageLoader per adapter, built on the application's
 * shared request queue with ImageCache as its bitmap cache, so all rows of the list share that
 * loader.
 */
package com.lorvatro.videoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorvatro.videoplayer.MangolayerApp;
import com.lorvatro.videoplayer.R;
import com.lorvatro.videoplayer.entity.PluginApp;
import com.lorvatro.videoplayer.mediautils.ImageCache;

import java.util.ArrayList;

/**
 * Rows of plugins: title, description, and the logo when the plugin has one.
 */
public class PluginsAdapter extends ItemsAdapter<PluginApp> {

	private final Context mContext;
	private final int mLayout;
	private final ImageLoader mImageLoader;

	public PluginsAdapter(Context inContext, int inLayout) {
		mContext = inContext;
		mLayout = inLayout;
		mImageLoader = new ImageLoader(MangolayerApp.getRequestQueue(), new ImageCache());
	}

	public void setData(ArrayList<PluginApp> inPlugins) {
		setItems(inPlugins);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(mLayout, parent, false);
		PluginApp plugin = getItem(position);
		((TextView) row.findViewById(R.id.title)).setText(plugin.getTitle());
		((TextView) row.findViewById(R.id.description)).setText(plugin.getDescription());
		NetworkImageView logo = (NetworkImageView) row.findViewById(R.id.logo);
		// A null or empty logo url both count as having no logo, and the view is hidden.
		boolean hasLogo = plugin.getLogoUrl() != null && !plugin.getLogoUrl().isEmpty();
		logo.setVisibility(hasLogo ? View.VISIBLE : View.GONE);
		// Passing null for a row without a logo resets the view, so a recycled row does not keep
		// showing the previous plugin's logo.
		logo.setImageUrl(hasLogo ? plugin.getLogoUrl() : null, mImageLoader);
		return row;
	}
}
