/*
 * Runs the Plugins tab, plugin list parsing and the update prompt against a local HTTP server that
 * returns text files by name. startServer loads every file from the server folder into mFiles and
 * points the app's base URL at the server. Tests then edit mFiles to change what is served, and
 * read mHits to count requests per file. A name with no entry in mFiles gets a 500 with no body,
 * which is how the error case is reached. Each test gets a fresh server on a free port, stopped in
 * stopServer.
 */
package com.lorvatro.videoplayer;

import static com.lorvatro.videoplayer.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvatro.videoplayer.entity.PluginApp;
import com.lorvatro.videoplayer.entity.PluginsData;
import com.lorvatro.videoplayer.mediautils.Util;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs against the plugin server's files from stubs/server, served on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

	/**
	 * Names the app requests under the base URL: the plugin list, the meta value that decides
	 * whether the list is fetched again, and the update description.
	 */
	private static final String LIST = "com.lorvatro.videoplayer.txt";
	private static final String META = "com.lorvatro.videoplayer.meta.txt";
	private static final String UPDATE = "com.lorvatro.videoplayer.update.txt";

	/**
	 * Concurrent maps because the server's handler thread reads and updates them while the test
	 * thread edits them.
	 */
	private final Map<String, String> mFiles = new ConcurrentHashMap<String, String>();
	private final Map<String, Integer> mHits = new ConcurrentHashMap<String, Integer>();
	private HttpServer mServer;
	private String mBase;

	@Before
	public void startServer() throws Exception {
		// The folder is resolved against the working directory; if it is missing, listFiles
		// returns null and the loop throws NullPointerException.
		for (File file : new File("stubs/server").listFiles()) {
			mFiles.put(file.getName(), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		}
		// Port 0 asks the system for a free port, read back from getAddress to build mBase.
		mServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		mServer.createContext("/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring(1);
			mHits.merge(name, 1, Integer::sum);
			String body = mFiles.get(name);
			byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
			// A length of -1 tells HttpServer that no body follows; a 200 with an empty body also
			// takes this path.
			exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		mServer.start();
		mBase = "http://localhost:" + mServer.getAddress().getPort() + "/";
		// Stored before any activity starts, so the app's first requests already reach this
		// server.
		MangolayerApp.storeString(Util.KEY_BASE_URL, mBase);
	}

	@After
	public void stopServer() {
		mServer.stop(0);
	}

	private int hits(String inName) {
		// A file never requested counts as zero.
		return mHits.getOrDefault(inName, 0);
	}

	private static ListView pluginList(MainActivity inActivity) {
		// Index 6 is Plugins, the last of the seven pages.
		Fragment fragment = AppHarness.showTab(inActivity, 6);
		return (ListView) fragment.getView().findViewById(R.id.media_list);
	}

	@Test
	public void pluginListShowsRefreshesOnChangedMetaAndIsCached() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		final ListView list = pluginList(main);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("Network streams", ((PluginApp) list.getAdapter().getItem(0)).getTitle());
		// Items open their page with ACTION_VIEW; the develop item's page is built from mBase, so
		// it follows whichever server is set.
		shadowOf(list).performItemClick(1);
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://example.com/plugins/subtitles", browser.getDataString());
		shadowOf(main).clickMenuItem(R.id.action_develop_plugin);
		assertEquals(mBase + "develop.html", shadowOf(main).getNextStartedActivity().getDataString());

		shadowOf(main).clickMenuItem(R.id.action_refresh);
		final View refreshing = ((View) list.getParent()).findViewById(R.id.refresh_indicator);
		// Checked right after the click, before the refresh finishes; once hidden, LIST has still
		// been requested just once because META did not change.
		assertEquals(View.VISIBLE, refreshing.getVisibility());
		waitFor(() -> refreshing.getVisibility() == View.GONE);
		assertEquals("unchanged meta asks for no data", 1, hits(LIST));
		assertEquals(2, list.getAdapter().getCount());

		// Changing both the list and the meta value forces a second LIST request and replaces the
		// two entries with one.
		mFiles.put(LIST, "{\"list\":[{\"t\":\"Only one\",\"d\":\"d\",\"u\":\"https://example.com/one\"}]}");
		mFiles.put(META, "2");
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(2, hits(LIST));

		// The next start shows the cached list although the server is gone.
		mServer.stop(0);
		// No waitFor here: the entries saved by the last refresh must already be in the adapter
		// when the tab appears.
		final ListView cached = pluginList(Robolectric.setupActivity(MainActivity.class));
		assertEquals(1, cached.getAdapter().getCount());
		assertEquals("Only one", ((PluginApp) cached.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void serverErrorWithNothingCachedShowsComingSoon() throws Exception {
		// Clearing mFiles makes every request fail with 500; with nothing saved before, the tab
		// shows the coming-soon text and the help text.
		mFiles.clear();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Fragment fragment = AppHarness.showTab(main, 6);
		final TextView message = (TextView) fragment.getView().findViewById(R.id.no_videos);
		waitFor(() -> message.getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.plugins_comming_soon_), message.getText().toString());
		assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.txt_help).getVisibility());
	}

	@Test
	public void pluginsShowByTheirTimeToHide() throws Exception {
		PluginsData data = new PluginsData();
		// Of the four entries only th 0 and a missing th survive parsing, in their original order;
		// th 1 and th -1 are left out.
		data.parseData("{\"list\":[{\"t\":\"always\",\"d\":\"\",\"u\":\"u1\",\"th\":0},"
				+ "{\"t\":\"after a day\",\"d\":\"\",\"u\":\"u2\",\"th\":1,\"lu\":\"l2\"},"
				+ "{\"t\":\"never\",\"d\":\"\",\"u\":\"u3\",\"th\":-1},{\"t\":\"no th\",\"d\":\"\",\"u\":\"u4\",\"lu\":\"l4\"}]}");
		assertEquals(2, data.getPluginsList().size());
		assertEquals("always", data.getPluginsList().get(0).getTitle());
		assertEquals("a missing lu is empty", "", data.getPluginsList().get(0).getLogoUrl());
		assertEquals("l4", data.getPluginsList().get(1).getLogoUrl());
	}

	@Test
	public void updatePromptShowsOnlyForAHigherVersion() throws Exception {
		Robolectric.setupActivity(MainActivity.class);
		// Once PremiumPlayerLink is stored the update data has been handled; no dialog appears
		// because the served version equals the installed one.
		waitFor(() -> MangolayerApp.getString("PremiumPlayerLink", null) != null);
		assertEquals("https://example.com/videoplayer/premium", MangolayerApp.getString("PremiumPlayerLink", null));
		assertNull("version 1 is the installed one", ShadowAlertDialog.getLatestAlertDialog());

		// The replace needs the file to contain "version": 1 with exactly one space, or the body
		// stays unchanged and no prompt appears.
		mFiles.put(UPDATE, mFiles.get(UPDATE).replace("\"version\": 1", "\"version\": 2"));
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A new version", shadowOf(prompt).getTitle().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
		// read it on the next line.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("https://example.com/videoplayer/download", shadowOf(main).getNextStartedActivity().getDataString());
	}
}
