/*
 * Keeps the full folder list in mMediaFolders and shows, through ItemsAdapter, only the folders
 * whose names contain the last query, both compared in lower case under the default locale. New
 * data from setMediaFolderData is filtered again with the stored query, so a search stays applied
 * when the folders reload. The Filter computes matches in performFiltering and, in publishResults,
 * stores the query, swaps the shown list and notifies the view.
 */
package com.lorvatro.videoplayer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.lorvatro.videoplayer.R;
import com.lorvatro.videoplayer.entity.MediaFolder;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The folder grid: thumbnail, name and number of videos. The filter shows the folders whose names
 * contain the typed text, ignoring case.
 */
public class FolderAdapter extends ItemsAdapter<MediaFolder> implements Filterable {

	private final Context mContext;
	/**
	 * The full, unfiltered list; getMediaFolderMap returns this rather than the shown subset.
	 */
	private ArrayList<MediaFolder> mMediaFolders;
	/**
	 * Starts empty, and every name contains the empty string, so all folders show before any
	 * search.
	 */
	private CharSequence mQuery = "";
	private Filter mFilter;

	/**
	 * inResource is not used: the grid items are always video_list_item.
	 */
	public FolderAdapter(Context inContext, int inResource) {
		mContext = inContext;
	}

	public void setMediaFolderData(ArrayList<MediaFolder> inMediaFolders) {
		mMediaFolders = inMediaFolders;
		setItems(matching(mQuery));
	}

	public ArrayList<MediaFolder> getMediaFolderMap() {
		return mMediaFolders;
	}

	private ArrayList<MediaFolder> matching(CharSequence inQuery) {
		ArrayList<MediaFolder> shown = new ArrayList<MediaFolder>();
		// Example: query "Cam" becomes "cam"; of folders "Camera" and "DCIM" only "Camera" is
		// kept. A null constraint counts as the empty query and keeps every folder.
		String query = inQuery == null ? "" : inQuery.toString().toLowerCase(Locale.getDefault());
		if (mMediaFolders != null) {
			for (MediaFolder folder : mMediaFolders) {
				if (folder.getVideoFolderName().toLowerCase(Locale.getDefault()).contains(query)) {
					shown.add(folder);
				}
			}
		}
		return shown;
	}

	@Override
	public Filter getFilter() {
		// Built once and reused for every search.
		if (mFilter == null) {
			mFilter = new Filter() {

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					// performFiltering runs on a worker thread of Filter, while publishResults
					// runs on the UI thread, where the shown list is replaced.
					results.values = matching(constraint);
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// The query is stored only when its results are published, so
					// setMediaFolderData reapplies the search the user last saw.
					mQuery = constraint;
					setItems((ArrayList<MediaFolder>) results.values);
					notifyDataSetChanged();
				}
			};
		}
		return mFilter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThumbHolder holder = ThumbHolder.get(R.layout.video_list_item, convertView, parent);
		MediaFolder folder = getItem(position);
		holder.mName.setText(folder.getVideoFolderName());
		// The count shown is the size of the folder's video list, formatted by the videos_count
		// string.
		holder.mCount.setText(mContext.getString(R.string.videos_count, folder.getVideoList().size()));
		holder.showThumb(folder.getPath());
		return holder.mItemView;
	}
}
