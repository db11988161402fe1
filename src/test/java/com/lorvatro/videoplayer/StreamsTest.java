/*
 * Drives the Streams tab through adding, refusing, editing, deleting and playing streams, checking
 * both the list adapter and what CommentsDataSource has stored. save fills the latest dialog and
 * presses its positive button, so it must follow a click that opened a dialog. stored reads the
 * database directly, confirming each list change was written through. A second activity then
 * checks that stored streams are listed on start, and that the add view comes back, still working,
 * once the last one is deleted.
 */
package com.lorvatro.videoplayer;

import static com.lorvatro.videoplayer.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvatro.videoplayer.db.CommentsDataSource;
import com.lorvatro.videoplayer.entity.StreamInfo;
import com.lorvatro.videoplayer.player.VideoPlayerActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StreamsTest {

	private static AlertDialog save(String inName, String inUrl) {
		// The main looper is idled first so the dialog opened by the preceding click has been
		// shown and is the latest one.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.stream_name)).setText(inName);
		((EditText) dialog.findViewById(R.id.stream_url)).setText(inUrl);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return dialog;
	}

	private static List<StreamInfo> stored() {
		// The shared store is opened and closed around each read, so it is not left open between
		// assertions.
		CommentsDataSource store = CommentsDataSource.getInstance();
		store.open();
		List<StreamInfo> streams = store.getAllComments();
		store.close();
		return streams;
	}

	private static String name(ListView inList, int inPosition) {
		return ((StreamInfo) inList.getAdapter().getItem(inPosition)).getName();
	}

	@Test
	public void streamsAreAddedEditedDeletedAndPlayed() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Fragment fragment = AppHarness.showTab(main, 4);
		final View addStreams = fragment.getView().findViewById(R.id.addstreams);
		ListView list = (ListView) fragment.getView().findViewById(R.id.stream_list);
		// The add view shows while no streams exist; it is awaited because the list loads after
		// the tab appears.
		waitFor(() -> addStreams.getVisibility() == View.VISIBLE);

		addStreams.performClick();
		save("News", "http://example.com/news.m3u8");
		shadowOf(main).clickMenuItem(R.id.action_addstream);
		// A URL of only a space is refused: a toast asks for both fields, the dialog stays open
		// and nothing is stored, so the next save fills the same dialog.
		AlertDialog dialog = save("Radio", " ");
		assertEquals(main.getString(R.string.stream_fields_required), ShadowToast.getTextOfLatestToast());
		assertTrue("a refused stream keeps the dialog open", dialog.isShowing());
		assertEquals(1, stored().size());
		save("Radio", "http://example.com/radio");
		assertFalse(dialog.isShowing());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Radio", name(list, 1));
		// Radio follows News in the order they were added, and with streams present the add view
		// is hidden.
		assertEquals(View.GONE, addStreams.getVisibility());

		// getView builds a fresh row for position 0, and clicking its edit button opens the dialog
		// prefilled with that stream.
		View newsRow = list.getAdapter().getView(0, null, list);
		newsRow.findViewById(R.id.edit).performClick();
		assertEquals("News", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.stream_name)).getText()
				.toString());
		save("World news", "http://example.com/world.m3u8");
		assertEquals("World news", name(list, 0));
		// The edit replaces the record in place: it stays first, with the new URL.
		assertEquals("http://example.com/world.m3u8", stored().get(0).getUrl());

		list.getAdapter().getView(1, null, list).findViewById(R.id.delete).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, stored().size());
		assertEquals("World news", stored().get(0).getName());

		// Clicking a row starts VideoPlayerActivity with the stream's URL in EXTRA_URL.
		shadowOf(list).performItemClick(0);
		Intent played = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), played.getComponent().getClassName());
		assertEquals("http://example.com/world.m3u8", played.getStringExtra(VideoPlayerActivity.EXTRA_URL));

		// The next start lists the stored stream; deleting it brings back the add view, which works.
		Fragment next = AppHarness.showTab(Robolectric.setupActivity(MainActivity.class), 4);
		final ListView nextList = (ListView) next.getView().findViewById(R.id.stream_list);
		waitFor(() -> nextList.getAdapter().getCount() == 1);
		nextList.getAdapter().getView(0, null, nextList).findViewById(R.id.delete).performClick();
		assertTrue(stored().isEmpty());
		View nextAdd = next.getView().findViewById(R.id.addstreams);
		assertEquals(View.VISIBLE, nextAdd.getVisibility());
		nextAdd.performClick();
		// The add view must open a fresh dialog, not the one used earlier, and that dialog must be
		// showing.
		assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
	}
}
