package com.lorvatro.videoplayer.m3u;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads extended playlists (#EXTINF:duration,title before each url) and plain lists of urls, where
 * the url is the title. Blank lines and other # lines are skipped.
 */
public class M3UParser {

	private static final String EXTINF = "#EXTINF:";

	public ArrayList<VideoStream> parse(BufferedReader inReader) throws IOException {
		ArrayList<VideoStream> streams = new ArrayList<VideoStream>();
		String title = null;
		String line;
		while ((line = inReader.readLine()) != null) {
			line = line.trim();
			if (line.startsWith(EXTINF)) {
				int comma = line.indexOf(',');
				title = comma >= 0 ? line.substring(comma + 1).trim() : null;
			} else if (!line.isEmpty() && !line.startsWith("#")) {
				streams.add(new VideoStream(title == null || title.isEmpty() ? line : title, line));
				title = null;
			}
		}
		return streams;
	}
}
