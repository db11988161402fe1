/*
 * Stand-in for the native video renderer, which no registry serves: it shows the video's name and
 * hands the url, with its headers and start position, to android.widget.VideoView. The subtitle
 * path travels in the intent for the real renderer; this stand-in draws no subtitles.
 */
package com.lorvatro.videoplayer.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Map;

public class VideoPlayerActivity extends Activity {

	public static final String EXTRA_URL = "url";
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_SUBTITLE_PATH = "subtitle_path";
	public static final String EXTRA_START_POSITION = "start_position";
	public static final String EXTRA_HEADERS = "headers";

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		VideoView videoView = new VideoView(this);
		root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		TextView name = new TextView(this);
		name.setText(getIntent().getStringExtra(EXTRA_NAME));
		root.addView(name, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		setContentView(root);
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_URL)),
				(Map<String, String>) getIntent().getSerializableExtra(EXTRA_HEADERS));
		videoView.seekTo(getIntent().getIntExtra(EXTRA_START_POSITION, 0));
		videoView.start();
	}
}
