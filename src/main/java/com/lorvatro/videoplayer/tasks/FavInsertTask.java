/*
 * Writes one FavourateInfo to the database on a background thread, into history or favourites
 * depending on the flag given at construction. The data source is opened, written to and closed
 * within the one doInBackground call.
 */
package com.lorvatro.videoplayer.tasks;

import android.os.AsyncTask;

import com.lorvatro.videoplayer.db.CommentsDataSource;
import com.lorvatro.videoplayer.entity.FavourateInfo;

/**
 * AsyncTask for Insertion of data in data base.
 */
public class FavInsertTask extends AsyncTask<FavourateInfo, Void, Void> {

    private CommentsDataSource mDatabaseSource;
    private boolean mIsHistory;

    public FavInsertTask(CommentsDataSource inDatabaseSource, boolean isHistory) {
        mDatabaseSource = inDatabaseSource;
        mIsHistory = isHistory;
    }

    @Override
    protected Void doInBackground(FavourateInfo... params) {
        try {
            mDatabaseSource.open();
            // Only params[0] is used and any further items are ignored; calling with no items
            // throws, and the empty catch turns the call into a no-op.
            if (mIsHistory) {
                mDatabaseSource.createHistory(params[0]);
            } else {
                mDatabaseSource.createFav(params[0]);
            }
            mDatabaseSource.close();
            // Dropping the reference leaves this one-shot task holding no data source after a
            // successful write.
            mDatabaseSource = null;
        } catch (Exception ex) {
        }
        return null;
    }
}
