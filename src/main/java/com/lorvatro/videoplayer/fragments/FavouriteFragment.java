/*
 * Shows favourite videos in a grid and opens one when tapped. onViewCreated wires the views and an
 * adapter backed by CommentsDataSource. Then each onResume or refresh menu action runs
 * GetAllFavourateInfoTask with this fragment as listener, and the task reports back through
 * onFavDataObtained, which fills the adapter and toggles the empty text and indicators.
 * HistroyFragment reuses all of this by overriding refresh and setNoFavText.
 */
package com.lorvatro.videoplayer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvatro.videoplayer.R;
import com.lorvatro.videoplayer.adapter.FavVideosAdaper;
import com.lorvatro.videoplayer.db.CommentsDataSource;
import com.lorvatro.videoplayer.entity.FavourateInfo;
import com.lorvatro.videoplayer.mediautils.IFavourateDBListner;
import com.lorvatro.videoplayer.mediautils.LauncherUtils;
import com.lorvatro.videoplayer.tasks.GetAllFavourateInfoTask;

import java.util.ArrayList;

public class FavouriteFragment extends Fragment implements IFavourateDBListner,
        AdapterView.OnItemClickListener {

    private FavVideosAdaper mFavVideoAdapter;
    private View mProgressView;
    private View mRefreshIndicator;
    protected TextView mNoVideoTxt;
    /**
     * Shared with HistroyFragment and assigned in onViewCreated, which runs before onResume, so
     * the first refresh from onResume already has it.
     */
    protected CommentsDataSource databaseHelper;

    public FavouriteFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment receive options-menu callbacks such as the refresh item.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_refresh:
            refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void refresh() {
        FragmentActivity activity = getActivity();
        // Skips loading when the fragment has no host activity.
        if (activity != null) {
            new GetAllFavourateInfoTask(this, databaseHelper).execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main, container,
                false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        GridView mediaList = (GridView) rootView.findViewById(R.id.gridview);
        mProgressView = rootView.findViewById(R.id.progess_indicator);
        mNoVideoTxt = (TextView) rootView.findViewById(R.id.no_videos);
        mRefreshIndicator = rootView.findViewById(R.id.refresh_indicator);
        // Called before the adapter is built; HistroyFragment overrides it to show its own empty
        // message.
        setNoFavText();
        databaseHelper = CommentsDataSource.getInstance();
        // The adapter also receives the data source and this fragment as its listener.
        mFavVideoAdapter = new FavVideosAdaper(getActivity(),
                R.layout.video_list_item, databaseHelper, this);
        mediaList.setAdapter(mFavVideoAdapter);
        mediaList.setOnItemClickListener(this);

    }

    protected void setNoFavText() {
        mNoVideoTxt.setText(R.string.no_favourite_selected);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen becomes visible, so changes made elsewhere show up on
        // return.
        refresh();
    }

    @Override
    public void onFavDataObtained(ArrayList<FavourateInfo> result) {
        // Any exception thrown while updating the adapter or views is swallowed, leaving the
        // screen in whatever state it reached.
        try {
            mFavVideoAdapter.setData(result);
            mFavVideoAdapter.notifyDataSetChanged();
            // A null result, which HistroyFragment passes after clearing, shows the empty text
            // just as an empty list does.
            if (result == null || result.isEmpty()) {
                mNoVideoTxt.setVisibility(View.VISIBLE);
            } else {
                mNoVideoTxt.setVisibility(View.GONE);
            }
            mProgressView.setVisibility(View.GONE);
            mRefreshIndicator.setVisibility(View.GONE);

        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        FavourateInfo curFavItem = mFavVideoAdapter.getItem(position);
        LauncherUtils.handleFavButtonClick(getActivity(), curFavItem);
    }

}
