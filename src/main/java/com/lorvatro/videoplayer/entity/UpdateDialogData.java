/*
 * Parses update-dialog JSON into an UpdateDilogInfo and saves the premium link and the raw
 * response through MangolayerApp.storeString.
 */
package com.lorvatro.videoplayer.entity;

import com.lorvatro.videoplayer.MangolayerApp;
import com.lorvatro.videoplayer.volley.IParsable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateDialogData implements IParsable {

	private UpdateDilogInfo mUpdateDilogInfo;

	@Override
	public boolean parseData(String inData) throws XmlPullParserException,
			IOException, JSONException {
		// Any failure, including a missing redirect, desc or title, is swallowed, so
		// getUpdateDilogInfo stays null and neither the premium link nor the raw JSON is stored.
		try {
			JSONObject obj = new JSONObject(inData);
			int version = obj.optInt("version");
			String redirect = obj.getString("redirect");
			String desc = obj.getString("desc");
			String title = obj.getString("title");
			String premiumurl = obj.optString("premiumurl");
			boolean isredirect = obj.optBoolean("isredirect");
			boolean isRedirectToMarket = obj.optBoolean("redirectomarket");
			if (premiumurl != null) {
				MangolayerApp.storeString("PremiumPlayerLink", premiumurl);
			}
			// The whole response is saved as text before the info object is built.
			MangolayerApp.storeString("UPDATE_JSON_STRING", inData);
			// isredirect fills the ignore flag and redirectomarket the cancellable flag.
			mUpdateDilogInfo = new UpdateDilogInfo(version, title, desc,
					redirect, isredirect, isRedirectToMarket);
		} catch (Exception e) {
			// do not bother
		}
		return false;
	}

	@Override
	public boolean shouldCache() {
		return false;
	}

	/**
	 * @return the mUpdateDilogInfo
	 */
	public UpdateDilogInfo getUpdateDilogInfo() {
		return mUpdateDilogInfo;
	}
}
