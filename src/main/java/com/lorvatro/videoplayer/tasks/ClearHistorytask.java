/*
 * Deletes every history record on a background thread through the shared CommentsDataSource
 * instance, opening it before the delete and closing it afterward.
 */
package com.lorvatro.videoplayer.tasks;

import android.os.AsyncTask;

import com.lorvatro.videoplayer.db.CommentsDataSource;

/**
 * AsyncTask to clear all history data.
 */
public class ClearHistorytask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
        // Any failure is caught and ignored, and the task returns null either way.
        try {
            CommentsDataSource dataSource = CommentsDataSource.getInstance();
            dataSource.open();
            dataSource.deleteAllHistory();
            dataSource.close();
        } catch (Exception e) {
        }
        return null;
    }
}
