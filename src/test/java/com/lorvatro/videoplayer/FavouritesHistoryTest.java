/*
 * Robolectric tests of the play history and favourites. One test drives the main screen, the video
 * list and the player intents end to end. The other checks the store's ordering and the separation
 * of history from favourites directly. Both read the store back through stored, which opens and
 * closes it around each query.
 */
package com.lorvatro.videoplayer;

import static com.lorvatro.videoplayer.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvatro.videoplayer.db.CommentsDataSource;
import com.lorvatro.videoplayer.entity.FavourateInfo;
import com.lorvatro.videoplayer.player.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesHistoryTest {

	/**
	 * Switches the pager to a tab and returns that tab's grid. Tab 0 lists folders, tab 2
	 * favourites and tab 3 history.
	 */
	private static GridView grid(MainActivity inActivity, int inTab) {
		Fragment fragment = AppHarness.showTab(inActivity, inTab);
		return (GridView) fragment.getView().findViewById(R.id.gridview);
	}

	private static String name(GridView inGrid, int inPosition) {
		return ((FavourateInfo) inGrid.getAdapter().getItem(inPosition)).getName();
	}

	private static void assertPlays(Intent inStarted, String inUrl) {
		assertEquals(VideoPlayerActivity.class.getName(), inStarted.getComponent().getClassName());
		assertEquals(inUrl, inStarted.getStringExtra(VideoPlayerActivity.EXTRA_URL));
	}

	@Test
	public void playedVideoGoesToHistoryAndLongPressedOneToFavourites() throws Exception {
		MediaFoldersTest.makeVideos();
		String movies = new File(Environment.getExternalStorageDirectory(), "Movies").getAbsolutePath();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		final GridView folders = grid(main, 0);
		// Waits for the background scan to yield two folders; the second one is Movies.
		waitFor(() -> folders.getAdapter().getCount() == 2);
		folders.performItemClick(folders.getChildAt(1), 1, 1);
		VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Movies", list.getTitle().toString());
		ListView videos = (ListView) list.findViewById(R.id.list);
		// Playing a.mp4 from the list queues its history record.
		shadowOf(videos).performItemClick(0);
		assertPlays(shadowOf(list).getNextStartedActivity(), movies + "/a.mp4");
		// A long press on b.mkv adds a favourite without playing it, so history gets only a.mp4.
		videos.getOnItemLongClickListener().onItemLongClick(videos, videos.getChildAt(1), 1, 1);
		assertEquals(main.getString(R.string.added_to_favourites), ShadowToast.getTextOfLatestToast());

		final GridView history = grid(main, 3);
		waitFor(() -> history.getAdapter().getCount() == 1);
		assertEquals("a.mp4", name(history, 0));

		final GridView favourites = grid(main, 2);
		waitFor(() -> favourites.getAdapter().getCount() == 1);
		assertEquals("b.mkv", name(favourites, 0));
		// Playing the favourite starts the player for b.mkv and adds it to history, which shows
		// after the resume below.
		favourites.performItemClick(favourites.getChildAt(0), 0, 0);
		assertPlays(shadowOf(main).getNextStartedActivity(), movies + "/b.mkv");

		// Removing the only favourite empties the grid and shows the no-favourites text.
		favourites.getChildAt(0).findViewById(R.id.remove).performClick();
		final TextView noFavourites = (TextView) ((View) favourites.getParent()).findViewById(R.id.no_videos);
		waitFor(() -> favourites.getAdapter().getCount() == 0 && noFavourites.getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.no_favourite_selected), noFavourites.getText().toString());
		// The store's delete runs apart from the UI, so it is polled too.
		waitFor(() -> stored(false).isEmpty());

		// Back from the player, the main screen resumes and its tabs reload.
		controller.pause().resume();
		final GridView playedSince = grid(main, 3);
		// b.mkv, played last, now heads the two history rows.
		waitFor(() -> playedSince.getAdapter().getCount() == 2);
		assertEquals("b.mkv", name(playedSince, 0));
		playedSince.getChildAt(0).findViewById(R.id.remove).performClick();
		// Removing the top row leaves one stored entry, a.mp4.
		waitFor(() -> stored(true).size() == 1);
		assertEquals("a.mp4", name(playedSince, 0));
		shadowOf(main).clickMenuItem(R.id.action_clear_history);
		// Clearing empties the adapter at once, while the stored rows are cleared later and have
		// to be polled.
		assertEquals(0, playedSince.getAdapter().getCount());
		waitFor(() -> stored(true).isEmpty());
	}

	private static ArrayList<FavourateInfo> stored(boolean inHistory) {
		CommentsDataSource store = CommentsDataSource.getInstance();
		store.open();
		ArrayList<FavourateInfo> list = inHistory ? store.getAllHistoryData() : store.getAllFavData();
		store.close();
		return list;
	}

	@Test
	public void storeKeepsHistoryNewestFirstAndApartFromFavourites() {
		CommentsDataSource store = CommentsDataSource.getInstance();
		store.open();
		// Timestamps go in out of order, 1000, 3000, 2000, and come back as 3000, 2000, 1000.
		store.createHistory(new FavourateInfo(0, "old", null, "u1", 1000, null));
		store.createHistory(new FavourateInfo(0, "new", null, "u2", 3000, null));
		store.createHistory(new FavourateInfo(0, "mid", null, "u3", 2000, "u3.srt"));
		store.createFav(new FavourateInfo(0, "fav", null, "u1", 1500, null));
		store.close();
		ArrayList<FavourateInfo> history = stored(true);
		assertEquals("new", history.get(0).getName());
		assertEquals("mid", history.get(1).getName());
		// The subtitle path survives the round trip.
		assertEquals("u3.srt", history.get(1).getSubTitlePath());
		assertEquals("old", history.get(2).getName());

		store.open();
		// Drops mid, leaving old and new.
		store.deleteHistory(history.get(1));
		// Playing a url again moves it to the top instead of listing it twice.
		store.createHistory(new FavourateInfo(0, "old again", null, "u1", 4000, null));
		store.close();
		history = stored(true);
		assertEquals(2, history.size());
		assertEquals("old again", history.get(0).getName());
		assertEquals("new", history.get(1).getName());
		// The favourite shares URL u1 with the replaced history row but is left untouched.
		assertEquals("fav", stored(false).get(0).getName());

		store.open();
		store.deleteAllHistory();
		store.close();
		assertEquals(0, stored(true).size());
		// Clearing history leaves the single favourite in place.
		assertEquals(1, stored(false).size());
	}
}
