/*
 * Parses downloaded playlist text into a list of video streams for the request layer: parseData
 * wraps the string in a reader, hands it to M3UParser and keeps the returned list for
 * getmM3UFiles.
 */
package com.lorvatro.videoplayer.entity;

import com.lorvatro.videoplayer.m3u.M3UParser;
import com.lorvatro.videoplayer.m3u.VideoStream;
import com.lorvatro.videoplayer.volley.IParsable;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public class M3UFileData implements IParsable {

	private ArrayList<VideoStream> mM3UFiles;

	@Override
	public boolean parseData(String inData) throws XmlPullParserException,
			IOException, JSONException {
		// getBytes with no argument encodes with the platform default charset, and
		// InputStreamReader decodes with that same default, so the text round-trips unchanged.
		InputStream is = new ByteArrayInputStream(inData.getBytes());
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		mM3UFiles = new M3UParser().parse(br);
		return false;
	}

	@Override
	public boolean shouldCache() {
		return false;
	}

	/**
	 * @return the mM3UFiles
	 */
	public ArrayList<VideoStream> getmM3UFiles() {
		return mM3UFiles;
	}
}
