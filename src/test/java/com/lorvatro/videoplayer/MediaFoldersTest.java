/*
 * Exercises the media-folder scan, and the Folders and USB tabs built on it, against files created
 * in Robolectric's external storage. makeVideos lays out a fixed tree that most tests read: two
 * folders holding videos, a subtitle beside one video, and a folder with only a text file, which
 * never shows up as a folder. The tests cover grouping, name order and search filtering on the
 * grid, and stopping and caching in MediaUtility.getMediaFolders. They also cover a thumbnail
 * thread fed after construction, and the USB tab reacting to a device whose volume is added later.
 */
package com.lorvatro.videoplayer;

import static com.lorvatro.videoplayer.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorvatro.videoplayer.callbacks.Downloadable;
import com.lorvatro.videoplayer.entity.MediaFolder;
import com.lorvatro.videoplayer.fragments.MediaFolderFragment;
import com.lorvatro.videoplayer.fragments.UsbMediaFragment;
import com.lorvatro.videoplayer.mediautils.FileUtility;
import com.lorvatro.videoplayer.mediautils.MediaUtility;
import com.lorvatro.videoplayer.thread.DownloadThread;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaFoldersTest {

	/**
	 * Parent directories are created first because createNewFile throws on a path whose directory
	 * is missing; an existing file is left untouched.
	 */
	static File makeFile(File inRoot, String inPath) throws Exception {
		File file = new File(inRoot, inPath);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	/**
	 * Five files in three folders, but only Movies (a.mp4, b.mkv) and DCIM/Camera (clip.3gp)
	 * contain videos, so a full scan yields two folders; a.srt shares its base name with a.mp4
	 * only.
	 */
	static void makeVideos() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		makeFile(root, "Movies/b.mkv");
		makeFile(root, "Movies/a.mp4");
		makeFile(root, "Movies/a.srt");
		makeFile(root, "DCIM/Camera/clip.3gp");
		makeFile(root, "Documents/notes.txt");
	}

	/**
	 * Grid items are cast to MediaFolder, so an adapter holding any other type fails here with
	 * ClassCastException.
	 */
	private static String name(ListAdapter inAdapter, int inPosition) {
		return ((MediaFolder) inAdapter.getItem(inPosition)).getVideoFolderName();
	}

	@Test
	public void foldersTabShowsScannedFoldersAndFiltersThem() throws Exception {
		makeVideos();
		// A thumbnail made earlier is cached under the hash of the video's path.
		String clip = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/clip.3gp").getAbsolutePath();
		// Cached before the activity starts, so the Camera thumbnail awaited below can come from
		// this 4x4 bitmap; clip.3gp itself is an empty file.
		FileUtility.cacheFile(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
				String.valueOf(clip.hashCode()), "ThumbImages");
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		MediaFolderFragment fragment = AppHarness.showTab(activity, 0);
		final GridView grid = (GridView) fragment.getView().findViewById(R.id.gridview);
		final View progress = fragment.getView().findViewById(R.id.progess_indicator);
		// The scan completes asynchronously, so both the folder count and the hidden progress
		// indicator are awaited before items are read; Camera sorts ahead of Movies.
		waitFor(() -> grid.getAdapter().getCount() == 2 && progress.getVisibility() == View.GONE);
		assertEquals("Camera", name(grid.getAdapter(), 0));
		assertEquals("Movies", name(grid.getAdapter(), 1));
		// Child views exist only after layout; child 1 is Movies, whose count text shows two
		// videos because a.srt is not counted.
		assertEquals(2, grid.getChildCount());
		assertEquals("2 videos", ((TextView) grid.getChildAt(1).findViewById(R.id.count)).getText().toString());
		final ImageView thumb = (ImageView) grid.getChildAt(0).findViewById(R.id.thumb);
		// Child 0 is Camera; its drawable is cast to BitmapDrawable, so the thumbnail must be set
		// as a bitmap for this wait to succeed.
		waitFor(() -> ((BitmapDrawable) thumb.getDrawable()).getBitmap() != null);

		// Filtering ignores case: "MOV" keeps Movies and drops Camera, and an empty query brings
		// both folders back.
		fragment.onQueryTextChange("MOV");
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("Movies", name(grid.getAdapter(), 0));
		fragment.onQueryTextChange("");
		waitFor(() -> grid.getAdapter().getCount() == 2);
	}

	@Test
	public void scanGroupsByFolderPairsSubtitlesStopsOnRequestAndIsCached() throws Exception {
		makeVideos();
		Context context = RuntimeEnvironment.getApplication();
		final ArrayList<Integer> seen = new ArrayList<Integer>();
		// The callback gets a list of videos and returns whether the scan continues; returning
		// false on the first call ends it, so seen holds exactly one entry.
		MediaUtility.getMediaFolders(context, videos -> {
			seen.add(videos.size());
			return false;
		});
		assertEquals("the scan stops at the first answer false", 1, seen.size());
		assertNull("a stopped scan is not cached", MediaUtility.getCachedFolderData());

		// Answering true lets the scan finish; folders come back in the grid's order, so index 1
		// is Movies.
		ArrayList<MediaFolder> folders = MediaUtility.getMediaFolders(context, videos -> true);
		assertEquals(2, folders.size());
		MediaFolder movies = folders.get(1);
		assertEquals("Movies", movies.getVideoFolderName());
		// Within a folder videos are ordered by name, so a.mp4 comes before b.mkv although b.mkv
		// was created first; only a.mp4 carries the subtitle's absolute path.
		assertEquals("a.mp4", movies.getVideoList().get(0).getName());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Movies/a.srt").getAbsolutePath(),
				movies.getVideoList().get(0).getSubTitlePath());
		assertNull(movies.getVideoList().get(1).getSubTitlePath());

		// Only this completed scan filled the cache, which holds the same folders and videos in
		// the same order.
		ArrayList<MediaFolder> cached = MediaUtility.getCachedFolderData();
		assertEquals(2, cached.size());
		assertEquals("b.mkv", cached.get(1).getVideoList().get(1).getName());
	}

	@Test
	public void thumbnailThreadStartedWithoutAnItemTakesLaterOnes() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		final String url = "/videos/a.mp4";
		// The path does not exist on disk, so a bitmap can only reach setBitmap through this cache
		// entry keyed by the url's hash.
		FileUtility.cacheFile(context, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
				String.valueOf(url.hashCode()), "ThumbImages");
		final Bitmap[] thumb = new Bitmap[1];
		// Constructed with no item, the case under test: the item added afterwards must still be
		// processed.
		DownloadThread thread = new DownloadThread(context, null);
		thread.addItem(new Downloadable() {
			public String getUrl() {
				return url;
			}

			public void setBitmap(String inUrl, Bitmap inBitmap) {
				thumb[0] = inBitmap;
			}
		});
		// run() executes on the test thread rather than start(), so setBitmap has already fired
		// when it returns and no waiting is needed.
		thread.run();
		assertNotNull(thumb[0]);
	}

	@Test
	public void usbTabWaitsForTheDriveToMountThenShowsItsFolders() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		UsbMediaFragment fragment = AppHarness.showTab(activity, 1);
		final TextView noVideos = (TextView) fragment.getView().findViewById(R.id.no_videos);
		// Before any device is attached the tab shows the no-device message.
		waitFor(() -> noVideos.getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.no_usb_device), noVideos.getText().toString());

		// A drive is attached: the scan waits until its volume mounts.
		UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
		// Shadow.newInstanceOf skips the constructor, so the device name is set by reflection; the
		// manager then lists the device with permission granted.
		UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
		ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
		shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
		// Refresh is clicked while the drive has neither files nor a volume; the folder only
		// appears once the steps below complete.
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		File drive = new File(RuntimeEnvironment.getApplication().getCacheDir(), "usb");
		makeFile(drive, "Clips/trip.mp4");
		StorageManager storageManager = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
		// The volume is built removable and already in MEDIA_MOUNTED state, rooted at the
		// cache-dir folder that holds Clips/trip.mp4.
		shadowOf(storageManager).addStorageVolume(new StorageVolumeBuilder("usb", drive, "USB drive",
				UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());

		final GridView grid = (GridView) fragment.getView().findViewById(R.id.gridview);
		// One folder, Clips, and the message hidden show the drive's contents replaced the
		// no-device state.
		waitFor(() -> grid.getAdapter().getCount() == 1 && noVideos.getVisibility() == View.GONE);
		assertEquals("Clips", name(grid.getAdapter(), 0));
	}
}
