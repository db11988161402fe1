package com.lorvatro.videoplayer.volley;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Data that a MetaCheckRequest fetches parses itself.
 */
public interface IParsable {

	boolean parseData(String inData) throws XmlPullParserException, IOException, JSONException;

	/**
	 * Whether the fetched data and its meta are kept for the next start.
	 */
	boolean shouldCache();
}
