/*
 * Robolectric tests of the playlist tab, the playlist screen and the parser. Files written under
 * external storage are found, opened and played. Empty storage shows the message and the help
 * link. The parsing rules are checked against a fixed text.
 */
package com.lorvatro.videoplayer;

import static com.lorvatro.videoplayer.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.lorvatro.videoplayer.entity.M3UFile;
import com.lorvatro.videoplayer.m3u.M3UParser;
import com.lorvatro.videoplayer.m3u.VideoStream;
import com.lorvatro.videoplayer.player.VideoPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class M3UPlaylistsTest {

	/**
	 * Creates the file under external storage with the other test's helper, then writes the text.
	 */
	private static void write(String inPath, String inText) throws Exception {
		File file = MediaFoldersTest.makeFile(Environment.getExternalStorageDirectory(), inPath);
		FileWriter writer = new FileWriter(file);
		writer.write(inText);
		writer.close();
	}

	@Test
	public void playlistFilesAreListedOpenedAndPlayed() throws Exception {
		// Two entries: one with an extended title, one a plain URL.
		write("Music/radio.m3u", "#EXTM3U\n#EXTINF:-1,Jazz FM\nhttp://example.com/jazz\nhttp://example.com/rock\n");
		// The .m3u8 extension is listed too.
		write("Download/tv.m3u8", "http://example.com/tv\n");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Tab 5 is the playlist tab.
		Fragment fragment = AppHarness.showTab(main, 5);
		final GridView grid = (GridView) fragment.getView().findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// The scan's order isn't fixed, so the index of radio.m3u is looked up.
		int radio = ((M3UFile) grid.getAdapter().getItem(0)).getName().equals("radio.m3u") ? 0 : 1;
		grid.performItemClick(null, radio, radio);

		M3UPlaylistActivity playlist = Robolectric.buildActivity(M3UPlaylistActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("radio.m3u", playlist.getTitle().toString());
		ListView streams = (ListView) playlist.findViewById(R.id.list);
		// The list shows titles; the plain entry shows its URL instead.
		assertEquals(2, streams.getAdapter().getCount());
		assertEquals("Jazz FM", streams.getAdapter().getItem(0));
		assertEquals("http://example.com/rock", streams.getAdapter().getItem(1));
		// The playlist screen places an ad view in its bottom layout.
		assertTrue(((ViewGroup) playlist.findViewById(R.id.bottom_ad_layout)).getChildAt(0) instanceof AdView);
		shadowOf(streams).performItemClick(0);
		Intent played = shadowOf(playlist).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), played.getComponent().getClassName());
		// Tapping a titled row plays its URL, not the title.
		assertEquals("http://example.com/jazz", played.getStringExtra(VideoPlayerActivity.EXTRA_URL));

		// A path that doesn't exist gives the unreadable-playlist text in the empty view.
		Intent missing = new Intent(main, M3UPlaylistActivity.class).putExtra(M3UPlaylistActivity.EXTRA_PATH, "/none.m3u");
		M3UPlaylistActivity unreadable = Robolectric.buildActivity(M3UPlaylistActivity.class, missing).setup().get();
		assertEquals(main.getString(R.string.playlist_unreadable),
				((TextView) unreadable.findViewById(R.id.empty)).getText().toString());
	}

	@Test
	public void withoutPlaylistFilesTheMessageAndHelpShow() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Fragment fragment = AppHarness.showTab(main, 5);
		final TextView noFiles = (TextView) fragment.getView().findViewById(R.id.no_videos);
		TextView help = (TextView) fragment.getView().findViewById(R.id.txt_help);
		// Nothing was written, so the scan finds no playlists.
		waitFor(() -> noFiles.getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.no_m3u_files_detected_in_your_phone_), noFiles.getText().toString());
		assertEquals(View.VISIBLE, help.getVisibility());
		// The help link opens a dialog with the playlist help text.
		help.performClick();
		assertEquals(main.getString(R.string.m3u_help),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void parserReadsExtendedAndPlainEntriesAndSkipsOtherLines() throws Exception {
		// Spaces around titles and URLs are trimmed, and blank lines and other lines starting with
		// # are skipped. The duration after EXTINF doesn't reach the title.
		ArrayList<VideoStream> streams = new M3UParser().parse(new BufferedReader(new StringReader(
				"#EXTM3U\n#EXTINF:120, First \nhttp://a/1\n\n#EXTVLCOPT:http-user-agent=x\n# note\n http://a/2 \n"
						+ "#EXTINF:-1,\nhttp://a/3\n")));
		// Three streams come from three URLs; the skipped lines add none.
		assertEquals(3, streams.size());
		assertEquals("First", streams.get(0).getTitle());
		assertEquals("http://a/1", streams.get(0).getUrl());
		// A URL with no EXTINF before it serves as its own title.
		assertEquals("http://a/2", streams.get(1).getTitle());
		assertEquals("http://a/2", streams.get(1).getUrl());
		assertEquals("an empty title falls back to the url", "http://a/3", streams.get(2).getTitle());
	}
}
