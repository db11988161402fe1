/*
 * Removes one FavourateInfo from the database on a background thread, from history or favourites
 * depending on the flag given at construction. The data source is opened, used and closed within
 * the one doInBackground call.
 */
package com.lorvatro.videoplayer.tasks;

import android.os.AsyncTask;

import com.lorvatro.videoplayer.db.CommentsDataSource;
import com.lorvatro.videoplayer.entity.FavourateInfo;

/**
 * AsyncTask for deletion of data from data base.
 */
public class FavRemoveTask extends AsyncTask<FavourateInfo, Void, Void> {

    private CommentsDataSource mDatabaseSource;
    private boolean mIsHistory;


    public FavRemoveTask(CommentsDataSource inDatabaseSource, boolean isHistory) {
        mDatabaseSource = inDatabaseSource;
        mIsHistory = isHistory;
    }

    @Override
    protected Void doInBackground(FavourateInfo... params) {
        try {
           // Only the first item is removed; with no items this throws, and the empty catch turns
           // the call into a no-op.
           FavourateInfo curItem = params[0];
            mDatabaseSource.open();
            // The constructor flag picks deleteHistory or deleteFav, and both paths open the
            // source before the delete and close it after.
            if(mIsHistory){
                mDatabaseSource.deleteHistory(curItem);
            }else {
                mDatabaseSource.deleteFav(curItem);
            }
            mDatabaseSource.close();
            mDatabaseSource= null;
        } catch (Exception ex) {
        }
        return null;
    }

}
