/*
 * Builds the intents and dialogs that move the user between screens. Every play goes through
 * launchVitamioPlayer, which queues a history record through FavInsertTask and then starts the
 * player with the URL, name, subtitle, start position and headers as extras. Favourites and the
 * local video list both reuse it. The stream dialog saves through the given data source and then
 * refreshes the given adapter.
 */
package com.lorvatro.videoplayer.mediautils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.lorvatro.videoplayer.M3UPlaylistActivity;
import com.lorvatro.videoplayer.R;
import com.lorvatro.videoplayer.adapter.StreamListAdapter;
import com.lorvatro.videoplayer.db.CommentsDataSource;
import com.lorvatro.videoplayer.entity.FavourateInfo;
import com.lorvatro.videoplayer.entity.StreamInfo;
import com.lorvatro.videoplayer.player.VideoPlayerActivity;
import com.lorvatro.videoplayer.tasks.FavInsertTask;

import java.util.HashMap;

/**
 * Opens the app's screens: the player, playlists, the stream dialog, help and the browser.
 */
public class LauncherUtils {

	/**
	 * Records the play in history and opens the player.
	 */
	public static void launchVitamioPlayer(Activity inActivity, String inThumbUrl, String inUrl,
			int inStartPosition, String inSubTitlePath, HashMap<String, String> inHeaders, String inName) {
		// The record is queued before the player opens. It is stamped with the current time, which
		// orders history newest first, as the tests check.
		new FavInsertTask(CommentsDataSource.getInstance(), true).execute(new FavourateInfo(0, inName,
				inThumbUrl, inUrl, System.currentTimeMillis(), inSubTitlePath));
		Intent intent = new Intent(inActivity, VideoPlayerActivity.class);
		intent.putExtra(VideoPlayerActivity.EXTRA_URL, inUrl);
		intent.putExtra(VideoPlayerActivity.EXTRA_NAME, inName);
		intent.putExtra(VideoPlayerActivity.EXTRA_SUBTITLE_PATH, inSubTitlePath);
		intent.putExtra(VideoPlayerActivity.EXTRA_START_POSITION, inStartPosition);
		// Headers may be null. Both other callers here pass null headers and a start position of
		// 0.
		intent.putExtra(VideoPlayerActivity.EXTRA_HEADERS, inHeaders);
		inActivity.startActivity(intent);
	}

	public static void handleFavButtonClick(Activity inActivity, FavourateInfo inInfo) {
		// Replays a saved entry from its start with no headers, which also records it in history
		// again.
		launchVitamioPlayer(inActivity, inInfo.getThumbUrl(), inInfo.getUrl(), 0, inInfo.getSubTitlePath(),
				null, inInfo.getName());
	}

	/**
	 * The dialog that adds a stream (inStream null) or edits inStream, the stream of row
	 * inPosition. A stream needs both a name and a URL.
	 */
	public static AlertDialog showDialog(final StreamInfo inStream, int inPosition, final Activity inActivity,
			final CommentsDataSource inDataSource, final StreamListAdapter inAdapter, final View inAddStreamsView) {
		View form = inActivity.getLayoutInflater().inflate(R.layout.dialog_stream, null);
		final EditText nameText = (EditText) form.findViewById(R.id.stream_name);
		final EditText urlText = (EditText) form.findViewById(R.id.stream_url);
		if (inStream != null) {
			nameText.setText(inStream.getName());
			urlText.setText(inStream.getUrl());
		}
		final AlertDialog dialog = new AlertDialog.Builder(inActivity)
				.setTitle(inStream == null ? R.string.add_stream : R.string.edit_stream).setView(form)
				.setPositiveButton(R.string.save, null).setNegativeButton(R.string.cancel, null).create();
		// The save button is handled here, so a refused stream keeps the dialog open.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface inDialog) {
				// getButton returns the button only after the dialog is shown, so the click
				// listener is set here. It replaces the default one that dismisses on every tap.
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String name = nameText.getText().toString().trim();
						String url = urlText.getText().toString().trim();
						// Both fields are trimmed first, so a name of only spaces counts as empty
						// and the dialog stays open with a toast.
						if (name.isEmpty() || url.isEmpty()) {
							Util.showToast(inActivity, inActivity.getString(R.string.stream_fields_required));
							return;
						}
						// The source is opened only for this write and closed right after, on both
						// branches.
						inDataSource.open();
						if (inStream == null) {
							// createComment returns the stored stream, which the adapter then
							// shows as a new row.
							inAdapter.addStream(inDataSource.createComment(name, url));
						} else {
							inStream.setName(name);
							inStream.setUrl(url);
							// The edited object is changed in place, then written back.
							inDataSource.updateComment(inStream);
						}
						inDataSource.close();
						inAdapter.notifyDataSetChanged();
						// Hides the add-streams view once a stream has been saved.
						inAddStreamsView.setVisibility(View.GONE);
						dialog.dismiss();
					}
				});
			}
		});
		return dialog;
	}

	public static void launchM3UPlaylistActivity(Activity inActivity, String inPath, String inName) {
		Intent intent = new Intent(inActivity, M3UPlaylistActivity.class);
		intent.putExtra(M3UPlaylistActivity.EXTRA_PATH, inPath);
		intent.putExtra(M3UPlaylistActivity.EXTRA_NAME, inName);
		inActivity.startActivity(intent);
	}

	public static void m3uHelp(Activity inActivity) {
		new AlertDialog.Builder(inActivity).setTitle(R.string.m3u_help_title).setMessage(R.string.m3u_help)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void launchBrowser(Activity inActivity, String inUrl) {
		// Any app that handles the URL may open it; when no app handles it, startActivity throws.
		inActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(inUrl)));
	}

	public static void developPlugin(Activity inActivity) {
		// The page name is appended directly to the configured base, with no separator added.
		launchBrowser(inActivity, Util.getBase() + "develop.html");
	}
}
