/*
 * Reuses the favourites screen to list viewing history: refresh loads through
 * GetAllHistoryInfoTask instead, the empty text is swapped, and a menu item clears all history.
 */
package com.lorvatro.videoplayer.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.lorvatro.videoplayer.R;
import com.lorvatro.videoplayer.tasks.ClearHistorytask;
import com.lorvatro.videoplayer.tasks.GetAllHistoryInfoTask;

public class HistroyFragment extends FavouriteFragment {

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.history_options_menu, menu);
    }

    @Override
    protected void refresh() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            new GetAllHistoryInfoTask(this, databaseHelper).execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_clear_history:
            clearAllHistory();
            return true;
        }
        // Other items, including refresh, fall through to FavouriteFragment's handler.
        return super.onOptionsItemSelected(item);
    }

    private void clearAllHistory() {
        // The clear task is started and, without waiting for it, the list is emptied by passing
        // null to onFavDataObtained, which shows the no-history text.
        new ClearHistorytask().execute();
        onFavDataObtained(null);

    }

    @Override
    protected void setNoFavText() {
        mNoVideoTxt.setText(R.string.no_history);
    }

}
