/*
 * Holds one entry of the plugin list built by PluginsData: title, description, target URL and logo
 * URL. Title and description are returned as CharSequence, the URLs as String.
 */
package com.lorvatro.videoplayer.entity;

public class PluginApp {

    private String mTitle;
    private String mDescr;
    private String mUrl;


	private String mLogoUrl;

    public PluginApp(String inTitle, String desc, String url, String logoUrl) {
        this.mTitle = inTitle;
        this.mDescr = desc;
        this.mUrl = url;
		this.mLogoUrl = logoUrl;

    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public CharSequence getDescription() {
        return mDescr;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public String getUrl() {
        return mUrl;
    }
}
