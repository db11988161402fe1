/*
 * Reads all history records on a background thread and hands the list to an IFavourateDBListner on
 * the main thread. doInBackground opens the data source, fetches the records, closes the source
 * and returns the list. AsyncTask then passes that value to onPostExecute.
 */
package com.lorvatro.videoplayer.tasks;

import android.os.AsyncTask;

import com.lorvatro.videoplayer.db.CommentsDataSource;
import com.lorvatro.videoplayer.entity.FavourateInfo;
import com.lorvatro.videoplayer.mediautils.IFavourateDBListner;

import java.util.ArrayList;

/**
 * AsyncTask to obtain history data from Data Base.
 */
public class GetAllHistoryInfoTask extends AsyncTask<Void, Void, ArrayList<FavourateInfo>> {

    private IFavourateDBListner mFavDBListner;
    private CommentsDataSource mDataBaseHelper;


    public GetAllHistoryInfoTask(IFavourateDBListner inFavDbListner, CommentsDataSource inDataBaseHelper) {
        mFavDBListner = inFavDbListner;
        mDataBaseHelper = inDataBaseHelper;
    }

    @Override
    protected ArrayList<FavourateInfo> doInBackground(Void... params) {
        // Stays null if opening or reading throws, so the listener may receive null instead of a
        // list.
        ArrayList<FavourateInfo> favList = null;
        try {
            mDataBaseHelper.open();
            favList = mDataBaseHelper.getAllHistoryData();
            mDataBaseHelper.close();
        } catch (Exception ex) {

        }
        return favList;

    }

    @Override
    protected void onPostExecute(ArrayList<FavourateInfo> result) {
        super.onPostExecute(result);
        // History results go through onFavDataObtained, the same callback the favourites task
        // uses, so a listener shared by both cannot tell the lists apart from the callback alone.
        if (mFavDBListner != null)
            mFavDBListner.onFavDataObtained(result);
    }
}
