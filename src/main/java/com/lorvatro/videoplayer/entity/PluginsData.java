/*
 * Turns plugin-list JSON into PluginApp entries, keeping only those whose th value passes
 * isShowable.
 */
package com.lorvatro.videoplayer.entity;

import com.lorvatro.videoplayer.mediautils.Util;
import com.lorvatro.videoplayer.volley.IParsable;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class PluginsData implements IParsable {

	private ArrayList<PluginApp> mPluginsList;

	/**
	 * @return the mPluginsList
	 */
	public ArrayList<PluginApp> getPluginsList() {
		return mPluginsList;
	}

	@Override
	public boolean parseData(String inData) throws XmlPullParserException,
			IOException, JSONException {

		JSONObject pluginData = new JSONObject(inData);

		pluginData.optInt("s");
		// The list is replaced before the list array is read, so a missing list array throws
		// JSONException and leaves an empty list; a missing t, d or u in any entry also throws and
		// ends the loop with only the earlier entries kept.
		mPluginsList = new ArrayList<PluginApp>();
		JSONArray plugins = pluginData.getJSONArray("list");
		for (int i = 0; i < plugins.length(); i++) {
			JSONObject curPluginObject = plugins.getJSONObject(i);
			int timeToHide = curPluginObject.optInt("th");
			if (isShowable(timeToHide)) {
				String title = curPluginObject.getString("t");
				String desc = curPluginObject.getString("d");
				String url = curPluginObject.getString("u");
				String logoUrl = curPluginObject.optString("lu");
				mPluginsList.add(new PluginApp(title, desc, url, logoUrl));
			}
		}

		return false;
	}

	/**
	 * A positive value goes to Util.isAppEligibleForFullVersion; zero, which is also what optInt
	 * returns when th is absent, shows the entry; a negative value hides it.
	 */
	private boolean isShowable(int timeToHide) {
		return (timeToHide > 0) ? Util.isAppEligibleForFullVersion(timeToHide)
				: timeToHide == 0;
	}

	@Override
	public boolean shouldCache() {
		return true;
	}
}
