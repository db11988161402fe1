/*
 * Reads all favourite records on a background thread and hands the list to an IFavourateDBListner
 * on the main thread. doInBackground opens the data source, fetches the records, closes the source
 * and returns the list. AsyncTask then passes that return value to onPostExecute, which forwards
 * it to the listener.
 */
package com.lorvatro.videoplayer.tasks;

import android.os.AsyncTask;

import com.lorvatro.videoplayer.db.CommentsDataSource;
import com.lorvatro.videoplayer.entity.FavourateInfo;
import com.lorvatro.videoplayer.mediautils.IFavourateDBListner;

import java.util.ArrayList;

/**
 * AsyncTask to obtain favourate data from Data Base.
 */
public class GetAllFavourateInfoTask extends AsyncTask<Void, Void, ArrayList<FavourateInfo>> {

    private IFavourateDBListner mFavDBListner;
    private CommentsDataSource mDataBaseHelper;


    public GetAllFavourateInfoTask(IFavourateDBListner inFavDbListner, CommentsDataSource inDataBaseHelper) {
        mFavDBListner = inFavDbListner;
        mDataBaseHelper = inDataBaseHelper;
    }

    @Override
    protected ArrayList<FavourateInfo> doInBackground(Void... params) {
        // Starts as null, so any failure while opening or reading leaves the listener receiving
        // null rather than a list, and it must handle that case.
        ArrayList<FavourateInfo> favList = null;
        try {
            mDataBaseHelper.open();
            favList = mDataBaseHelper.getAllFavData();
            mDataBaseHelper.close();
        } catch (Exception ex) {

        }
        return favList;

    }

    @Override
    protected void onPostExecute(ArrayList<FavourateInfo> result) {
        super.onPostExecute(result);
        // A null listener is allowed, and the fetched list is then simply discarded.
        if (mFavDBListner != null)
            mFavDBListner.onFavDataObtained(result);
    }
}
