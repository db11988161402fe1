/*
 * Shows the videos of the MediaFolder passed as a serializable extra, each row bound through
 * ThumbHolder with its name and a thumbnail keyed by the video's path. A tap is handed to
 * MediaUtility.onItemClick with the adapter view and position; a long press saves the video into
 * favourites on a FavInsertTask and shows a toast. The folder extra must be present, since
 * onCreate reads its name and video list directly.
 */
package com.lorvatro.videoplayer;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvatro.videoplayer.adapter.ThumbHolder;
import com.lorvatro.videoplayer.db.CommentsDataSource;
import com.lorvatro.videoplayer.entity.FavourateInfo;
import com.lorvatro.videoplayer.entity.MediaFolder;
import com.lorvatro.videoplayer.entity.VideoFile;
import com.lorvatro.videoplayer.mediautils.MediaUtility;
import com.lorvatro.videoplayer.mediautils.Util;
import com.lorvatro.videoplayer.tasks.FavInsertTask;

/**
 * The videos of one folder: a tap plays one, a long press adds it to favourites.
 */
public class VideoListActivity extends ActionBarActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Key under which the caller puts the MediaFolder.
	 */
	public static final String EXTRA_FOLDER = "folder";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		MediaFolder folder = (MediaFolder) getIntent().getSerializableExtra(EXTRA_FOLDER);
		setTitle(folder.getVideoFolderName());
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<VideoFile>(this, R.layout.video_list_item, folder.getVideoList()) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// ThumbHolder.get inflates only when no row is recycled and otherwise reuses the
				// holder tagged on that row, so each field must be set again for every position.
				ThumbHolder holder = ThumbHolder.get(R.layout.video_list_item, convertView, parent);
				VideoFile video = getItem(position);
				holder.mName.setText(video.getName());
				// The count label is for folder rows; video rows hide it.
				holder.mCount.setVisibility(View.GONE);
				holder.showThumb(video.getPath());
				return holder.mItemView;
			}
		});
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MediaUtility.onItemClick(parent, view, position, id);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		VideoFile video = (VideoFile) parent.getItemAtPosition(position);
		// The id 0 is never stored, since the insert writes no id column; the path serves as both
		// thumb url and url, and because url is unique in the favourites table, long-pressing the
		// same video again replaces its entry with a newer time.
		new FavInsertTask(CommentsDataSource.getInstance(), false).execute(new FavourateInfo(0, video.getName(),
				video.getPath(), video.getPath(), System.currentTimeMillis(), video.getSubTitlePath()));
		Util.showToast(this, getString(R.string.added_to_favourites));
		// Returning true consumes the long press, so onItemClick does not also fire and start
		// playback.
		return true;
	}
}
