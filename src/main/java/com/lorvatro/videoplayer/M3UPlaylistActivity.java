/*
 * Reads the playlist file named by the path extra into one string, hands it to M3UFileData to
 * parse, and lists the titles of the resulting streams in a plain ListView. The list positions
 * line up one to one with mStreams, so a tap at position i plays mStreams.get(i) through the
 * Vitamio launcher. Any failure while reading or parsing leaves the list empty and puts the
 * unreadable-playlist message in the empty view.
 */
package com.lorvatro.videoplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvatro.videoplayer.entity.M3UFileData;
import com.lorvatro.videoplayer.m3u.VideoStream;
import com.lorvatro.videoplayer.mediautils.LauncherUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The streams of one playlist file, by title, with the banner at the bottom. A tap plays one.
 */
public class M3UPlaylistActivity extends AdmobAdActivity implements AdapterView.OnItemClickListener {

	/**
	 * Intent extras the caller sets: the file path to read and the text used as the screen title.
	 */
	public static final String EXTRA_PATH = "path";
	public static final String EXTRA_NAME = "name";

	/**
	 * Starts empty so that, when reading or parsing throws, the loop below still has a list to
	 * walk and the adapter gets no rows.
	 */
	private ArrayList<VideoStream> mStreams = new ArrayList<VideoStream>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		setTitle(getIntent().getStringExtra(EXTRA_NAME));
		ListView list = (ListView) findViewById(R.id.list);
		TextView empty = (TextView) findViewById(R.id.empty);
		list.setEmptyView(empty);
		// The single catch covers a missing or unreadable file as well as any exception from the
		// parser; mStreams then keeps its empty list.
		try {
			M3UFileData data = new M3UFileData();
			data.parseData(readFile(getIntent().getStringExtra(EXTRA_PATH)));
			mStreams = data.getmM3UFiles();
		} catch (Exception e) {
			empty.setText(R.string.playlist_unreadable);
		}
		// Titles are added in the order of mStreams, so adapter position equals stream index in
		// onItemClick.
		ArrayList<String> titles = new ArrayList<String>();
		for (VideoStream stream : mStreams) {
			titles.add(stream.getTitle());
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
		loadAds(R.id.bottom_ad_layout);
	}

	/**
	 * Each line gets a '\n' appended, so a file "a\r\nb" comes back as "a\nb\n"; the finally
	 * closes the reader even when readLine throws.
	 */
	private static String readFile(String inPath) throws IOException {
		StringBuilder text = new StringBuilder();
		BufferedReader reader = new BufferedReader(new FileReader(inPath));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				text.append(line).append('\n');
			}
		} finally {
			reader.close();
		}
		return text.toString();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VideoStream stream = mStreams.get(position);
		LauncherUtils.launchVitamioPlayer(this, null, stream.getUrl(), 0, null, null, stream.getTitle());
	}
}
