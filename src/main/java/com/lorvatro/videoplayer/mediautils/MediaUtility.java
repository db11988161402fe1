/*
 * Walks storage directories recursively and picks files by extension. Videos become VideoFile
 * entries, carrying a same-named subtitle when one exists, and playlists become M3UFile entries.
 * Found videos are sorted by parent and name, then grouped into one MediaFolder per directory. The
 * device scan reports each find to an IPartialResult, which can stop the walk. Only an unstopped
 * scan is serialized to the app's files directory, where getCachedFolderData reads it back.
 */
package com.lorvatro.videoplayer.mediautils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatro.videoplayer.MangolayerApp;
import com.lorvatro.videoplayer.VideoListActivity;
import com.lorvatro.videoplayer.entity.M3UFile;
import com.lorvatro.videoplayer.entity.MediaFolder;
import com.lorvatro.videoplayer.entity.VideoFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Finds the videos and playlists on the device's storage and the USB drive, and opens them.
 */
public class MediaUtility {

	/**
	 * Matched as suffixes of the lower-cased file name, so the case of the name doesn't matter.
	 */
	private static final String[] VIDEO_EXTENSIONS = { ".mp4", ".m4v", ".3gp", ".mkv", ".webm", ".avi",
			".flv", ".mov", ".wmv", ".mpg", ".mpeg", ".ts" };
	private static final String[] M3U_EXTENSIONS = { ".m3u", ".m3u8" };
	private static final String SUBTITLE_EXTENSION = ".srt";
	/**
	 * Holds the serialized folder list in the app's files directory. storeCache writes it and
	 * getCachedFolderData reads it.
	 */
	private static final String CACHE_FILE = "media_folders.ser";

	/**
	 * Walks the external storage for videos, handing the list found so far to inPartialResult as
	 * it goes. A complete scan is kept as the cache.
	 */
	public static ArrayList<MediaFolder> getMediaFolders(Context inContext, IPartialResult inPartialResult) {
		ArrayList<VideoFile> videos = new ArrayList<VideoFile>();
		boolean isComplete = findVideos(Environment.getExternalStorageDirectory(), videos, inPartialResult);
		// Sorting first sets the order of the folders, by full parent path, and the order of the
		// videos within each folder.
		Collections.sort(videos, new MediaFileComparer());
		ArrayList<MediaFolder> folders = getVideoFolders(videos);
		// A scan stopped early is returned but never cached, so the cache holds only complete
		// lists.
		if (isComplete) {
			storeCache(inContext, folders);
		}
		return folders;
	}

	public static ArrayList<MediaFolder> getUsbFiles(Context inContext, IPartialResult inPartialResult) {
		ArrayList<VideoFile> videos = new ArrayList<VideoFile>();
		File usbDirectory = Util.getUsbDirectory();
		if (usbDirectory != null) {
			// Whether this walk was stopped is not checked: the videos found so far are grouped
			// all the same.
			findVideos(usbDirectory, videos, inPartialResult);
		}
		return getUsbVideos(videos);
	}

	/**
	 * Sorts the drive's videos and groups them into folders.
	 */
	public static ArrayList<MediaFolder> getUsbVideos(ArrayList<VideoFile> inVideos) {
		Collections.sort(inVideos, new MediaFileComparer());
		return getVideoFolders(inVideos);
	}

	/**
	 * One folder per directory, named after it, in the order of the videos.
	 */
	public static ArrayList<MediaFolder> getVideoFolders(ArrayList<VideoFile> inVideos) {
		// Keyed by full parent path, in insertion order. For /s/Movies/a.mp4, /s/Movies/b.mkv and
		// /s/Music/c.mp4 this gives Movies with two videos and Music with one. Two directories
		// with the same last name stay separate folders.
		LinkedHashMap<String, ArrayList<VideoFile>> byParent = new LinkedHashMap<String, ArrayList<VideoFile>>();
		for (VideoFile video : inVideos) {
			ArrayList<VideoFile> list = byParent.get(video.getParent());
			if (list == null) {
				list = new ArrayList<VideoFile>();
				byParent.put(video.getParent(), list);
			}
			list.add(video);
		}
		ArrayList<MediaFolder> folders = new ArrayList<MediaFolder>();
		for (String parent : byParent.keySet()) {
			folders.add(new MediaFolder(new File(parent).getName(), byParent.get(parent)));
		}
		return folders;
	}

	/**
	 * The folders of the last complete scan, or null before any.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<MediaFolder> getCachedFolderData() {
		File cache = new File(MangolayerApp.getContext().getFilesDir(), CACHE_FILE);
		if (cache.exists()) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(cache));
				try {
					// A file holding anything else fails the cast and, like a read error, yields
					// null.
					return (ArrayList<MediaFolder>) in.readObject();
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// an unreadable cache is the same as none
			}
		}
		return null;
	}

	private static void storeCache(Context inContext, ArrayList<MediaFolder> inFolders) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(new File(inContext.getFilesDir(), CACHE_FILE)));
			try {
				out.writeObject(inFolders);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// the next scan writes it again
		}
	}

	/**
	 * Answers false when the scan was stopped by inPartialResult.
	 */
	private static boolean findVideos(File inDirectory, ArrayList<VideoFile> inFound, IPartialResult inPartialResult) {
		File[] files = inDirectory.listFiles();
		// listFiles gives null for an unreadable directory, which then counts as complete and
		// empty.
		if (files == null) {
			return true;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Only directories are checked for being hidden. A false from deeper down returns
				// at once through every level.
				if (!file.isHidden() && !findVideos(file, inFound, inPartialResult)) {
					return false;
				}
			} else if (hasExtension(file, VIDEO_EXTENSIONS)) {
				inFound.add(new VideoFile(file.getName(), file.getAbsolutePath(), file.getParent(),
						getSubTitlePath(file)));
				// After each find the callback gets the whole list so far, not just the new video.
				if (!inPartialResult.onVideoObtained(inFound)) {
					return false;
				}
			}
		}
		return true;
	}

	private static String getSubTitlePath(File inVideo) {
		String name = inVideo.getName();
		// Only names that matched a video extension reach here, so a dot exists. For a.mp4 this
		// looks for a.srt beside it.
		File subTitle = new File(inVideo.getParentFile(), name.substring(0, name.lastIndexOf('.')) + SUBTITLE_EXTENSION);
		return subTitle.exists() ? subTitle.getAbsolutePath() : null;
	}

	private static boolean hasExtension(File inFile, String[] inExtensions) {
		// Locale.US keeps lower-casing free of locale rules. Clip.MKV becomes clip.mkv and
		// matches.
		String name = inFile.getName().toLowerCase(Locale.US);
		for (String extension : inExtensions) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	public static ArrayList<M3UFile> getAllM3UFiles(Context inContext) {
		ArrayList<M3UFile> m3uFiles = new ArrayList<M3UFile>();
		// Unlike the video walk, this one can't be stopped, isn't sorted and isn't cached. Its
		// order follows what listFiles returns.
		findM3UFiles(Environment.getExternalStorageDirectory(), m3uFiles);
		return m3uFiles;
	}

	private static void findM3UFiles(File inDirectory, ArrayList<M3UFile> inFound) {
		File[] files = inDirectory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					if (!file.isHidden()) {
						findM3UFiles(file, inFound);
					}
				} else if (hasExtension(file, M3U_EXTENSIONS)) {
					inFound.add(new M3UFile(file.getName(), file.getAbsolutePath(), file.lastModified()));
				}
			}
		}
	}

	/**
	 * A tapped folder opens the list of its videos; a tapped video plays.
	 */
	public static void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		// The adapter view must live in an Activity context.
		Activity activity = (Activity) parent.getContext();
		if (item instanceof MediaFolder) {
			Intent intent = new Intent(activity, VideoListActivity.class);
			intent.putExtra(VideoListActivity.EXTRA_FOLDER, (MediaFolder) item);
			activity.startActivity(intent);
		} else if (item instanceof VideoFile) {
			VideoFile video = (VideoFile) item;
			// The local path serves as both the thumbnail and the playback URL.
			LauncherUtils.launchVitamioPlayer(activity, video.getPath(), video.getPath(), 0,
					video.getSubTitlePath(), null, video.getName());
		}
	}
}
