package com.lorvatro.videoplayer.volley;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorvatro.videoplayer.MangolayerApp;

/**
 * Fetches data that changes rarely. The cached copy is handed over first; then the meta url is
 * fetched, and the data itself only when its meta changed or the cache could not be used.
 */
public abstract class MetaCheckRequest implements Response.ErrorListener {

	private final String mUrl;
	private final String mMetaUrl;
	private final IParsable mParsable;

	public MetaCheckRequest(String inUrl, String inMetaUrl, IParsable inParsable) {
		mUrl = inUrl;
		mMetaUrl = inMetaUrl;
		mParsable = inParsable;
	}

	public void start() {
		final boolean isCacheUsed = onResponseCached(parseCached());
		fetch(mMetaUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String meta) {
				if (isCacheUsed && meta.equals(MangolayerApp.getString(mMetaUrl, null))) {
					onNoMetachanged();
				} else {
					fetchData(meta);
				}
			}
		});
	}

	/**
	 * The cached data parsed into the IParsable, or null when there is none or it can't be parsed.
	 */
	private IParsable parseCached() {
		String cached = MangolayerApp.getString(mUrl, null);
		if (cached != null) {
			try {
				mParsable.parseData(cached);
				return mParsable;
			} catch (Exception e) {
				// parsed again from the server
			}
		}
		return null;
	}

	private void fetchData(final String inMeta) {
		fetch(mUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String data) {
				try {
					mParsable.parseData(data);
				} catch (Exception e) {
					onErrorResponse(new ParseError(e));
					return;
				}
				if (mParsable.shouldCache()) {
					MangolayerApp.storeString(mUrl, data);
					MangolayerApp.storeString(mMetaUrl, inMeta);
				}
				MetaCheckRequest.this.onResponse(mParsable);
			}
		});
	}

	private void fetch(String inUrl, Response.Listener<String> inListener) {
		StringRequest request = new StringRequest(inUrl, inListener, this);
		// The data is kept here, with its meta, not in Volley's own cache.
		request.setShouldCache(false);
		MangolayerApp.getRequestQueue().add(request);
	}

	/**
	 * Answers whether the cached data, null when there is none, could be used.
	 */
	public abstract boolean onResponseCached(IParsable inParsable);

	public abstract void onNoMetachanged();

	public abstract void onResponse(IParsable inResponse);

	@Override
	public abstract void onErrorResponse(VolleyError inError);
}
