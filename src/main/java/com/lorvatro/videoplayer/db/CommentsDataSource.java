/*
 * SQLite store over a SQLiteOpenHelper with three tables: streams (id, name, url), plus favourites
 * and history, which share one schema with a unique url. The first open() gets the writable
 * database and the matching last close() shuts the helper; every query and write reads mDatabase,
 * so it needs at least one open outstanding. Every method that touches mDatabase is synchronized
 * on the instance, so callers on different threads take turns. Favourite and history inserts
 * replace an existing row with the same url, and their reads return rows newest first.
 */
package com.lorvatro.videoplayer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvatro.videoplayer.MangolayerApp;
import com.lorvatro.videoplayer.entity.FavourateInfo;
import com.lorvatro.videoplayer.entity.StreamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's store: saved streams, favourites and history. One shared instance; each open() is
 * matched by a close(), and the database closes with the last one.
 */
public class CommentsDataSource {

	private static final String DATABASE_NAME = "videoplayer.db";
	/**
	 * The helper calls onCreate, which builds all three tables, only when the database file does
	 * not exist yet.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_STREAMS = "streams";
	private static final String TABLE_FAVOURITES = "favourites";
	private static final String TABLE_HISTORY = "history";

	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_NAME = "name";
	private static final String COLUMN_URL = "url";
	private static final String COLUMN_THUMB_URL = "thumb_url";
	private static final String COLUMN_INSERTED_TIME = "inserted_time";
	private static final String COLUMN_SUBTITLE_PATH = "subtitle_path";

	/**
	 * Replaced when the application context changes; see getInstance.
	 */
	private static CommentsDataSource sInstance;

	private final Context mContext;
	private final SQLiteOpenHelper mDbHelper;
	private SQLiteDatabase mDatabase;
	/**
	 * Number of open() calls not yet matched by close().
	 */
	private int mOpenCount;

	private CommentsDataSource(Context inContext) {
		mContext = inContext;
		mDbHelper = new SQLiteOpenHelper(inContext, DATABASE_NAME, null, DATABASE_VERSION) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				// Stream name and url are NOT NULL, so a stream with either missing fails to
				// insert.
				db.execSQL("CREATE TABLE " + TABLE_STREAMS + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ COLUMN_NAME + " TEXT NOT NULL, " + COLUMN_URL + " TEXT NOT NULL)");
				for (String table : new String[] { TABLE_FAVOURITES, TABLE_HISTORY }) {
					// One entry per url: adding a url again replaces its entry.
					db.execSQL("CREATE TABLE " + table + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
							+ COLUMN_NAME + " TEXT, " + COLUMN_THUMB_URL + " TEXT, " + COLUMN_URL + " TEXT UNIQUE, "
							+ COLUMN_INSERTED_TIME + " INTEGER, " + COLUMN_SUBTITLE_PATH + " TEXT)");
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * The instance on the current application's context.
	 */
	public static synchronized CommentsDataSource getInstance() {
		Context context = MangolayerApp.getContext();
		// Compares by identity, so the same application object always gets the same instance with
		// its open count.
		if (sInstance == null || sInstance.mContext != context) {
			sInstance = new CommentsDataSource(context);
		}
		return sInstance;
	}

	public synchronized void open() {
		// Post-increment tests the old count: 0 to 1 opens the database, 1 to 2 reuses it.
		if (mOpenCount++ == 0) {
			mDatabase = mDbHelper.getWritableDatabase();
		}
	}

	public synchronized void close() {
		// The first test keeps an extra close from driving the count below 0; 2 to 1 keeps the
		// database open, 1 to 0 closes it and clears mDatabase.
		if (mOpenCount > 0 && --mOpenCount == 0) {
			mDbHelper.close();
			mDatabase = null;
		}
	}

	public synchronized StreamInfo createComment(String inName, String inUrl) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, inName);
		values.put(COLUMN_URL, inUrl);
		// insert returns -1 when the row is rejected, so the returned StreamInfo then carries id
		// -1.
		long id = mDatabase.insert(TABLE_STREAMS, null, values);
		return new StreamInfo((int) id, inName, inUrl);
	}

	public synchronized void updateComment(StreamInfo inStream) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, inStream.getName());
		values.put(COLUMN_URL, inStream.getUrl());
		// Matches by id; a stream whose id is not in the table changes no row.
		mDatabase.update(TABLE_STREAMS, values, COLUMN_ID + " = ?", new String[] { String.valueOf(inStream.getId()) });
	}

	public synchronized void deleteComment(StreamInfo inStream) {
		mDatabase.delete(TABLE_STREAMS, COLUMN_ID + " = ?", new String[] { String.valueOf(inStream.getId()) });
	}

	public synchronized List<StreamInfo> getAllComments() {
		List<StreamInfo> streams = new ArrayList<StreamInfo>();
		// Sorted by id, which follows insertion order.
		Cursor cursor = mDatabase.query(TABLE_STREAMS, null, null, null, null, null, COLUMN_ID);
		try {
			while (cursor.moveToNext()) {
				streams.add(new StreamInfo(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)),
						cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)),
						cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL))));
			}
		} finally {
			cursor.close();
		}
		return streams;
	}

	public void createFav(FavourateInfo inInfo) {
		insert(TABLE_FAVOURITES, inInfo);
	}

	public void createHistory(FavourateInfo inInfo) {
		insert(TABLE_HISTORY, inInfo);
	}

	public void deleteFav(FavourateInfo inInfo) {
		delete(TABLE_FAVOURITES, inInfo);
	}

	public void deleteHistory(FavourateInfo inInfo) {
		delete(TABLE_HISTORY, inInfo);
	}

	public synchronized void deleteAllHistory() {
		// Clears every history row; favourites are untouched.
		mDatabase.delete(TABLE_HISTORY, null, null);
	}

	public ArrayList<FavourateInfo> getAllFavData() {
		return getAll(TABLE_FAVOURITES);
	}

	public ArrayList<FavourateInfo> getAllHistoryData() {
		return getAll(TABLE_HISTORY);
	}

	private synchronized void insert(String inTable, FavourateInfo inInfo) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, inInfo.getName());
		values.put(COLUMN_THUMB_URL, inInfo.getThumbUrl());
		values.put(COLUMN_URL, inInfo.getUrl());
		values.put(COLUMN_INSERTED_TIME, inInfo.getInsertedTime());
		values.put(COLUMN_SUBTITLE_PATH, inInfo.getSubTitlePath());
		// With the unique url, REPLACE deletes the old row and inserts a new one with a fresh id;
		// e.g. re-adding a video saved earlier moves it to the top with its new time.
		mDatabase.insertWithOnConflict(inTable, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private synchronized void delete(String inTable, FavourateInfo inInfo) {
		// Deletes by id, so the FavourateInfo must carry the id read from the table by getAll.
		mDatabase.delete(inTable, COLUMN_ID + " = ?", new String[] { String.valueOf(inInfo.getId()) });
	}

	/**
	 * Newest first.
	 */
	private synchronized ArrayList<FavourateInfo> getAll(String inTable) {
		ArrayList<FavourateInfo> list = new ArrayList<FavourateInfo>();
		// Equal inserted times fall back to the higher id first.
		Cursor cursor = mDatabase.query(inTable, null, null, null, null, null,
				COLUMN_INSERTED_TIME + " DESC, " + COLUMN_ID + " DESC");
		try {
			while (cursor.moveToNext()) {
				list.add(new FavourateInfo(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)),
						cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)),
						cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_THUMB_URL)),
						cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL)),
						cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_INSERTED_TIME)),
						cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SUBTITLE_PATH))));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
