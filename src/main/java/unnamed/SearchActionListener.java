/*
 * One listener serving three SearchActivity callbacks: pull-to-refresh, confirmation of clearing
 * the history, and album cover clicks.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.search.SearchActivity;

public final class SearchActionListener implements DialogCallback, SwipeRefreshLayout.OnRefreshListener, AlbumCoverListener {

    public final SearchActivity activity;

    public SearchActionListener(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        SearchActivity activity = this.activity;
        // With a blank keyword the spinner is stopped and no search runs; otherwise the search
        // restarts through startSearch(false).
        if (StringUtils.isBlank(activity.keyword)) {
            activity.swipeRefresh.setRefreshing(false);
        } else {
            activity.startSearch(false);
        }
    }

    @Override
    public void onClearHistoryConfirmed(Dialog dialog) {
        SearchActivity activity = this.activity;
        dialog.dismiss();
        SharedPreferences prefs = activity.getSharedPreferences("searchkeywords", Context.MODE_PRIVATE);
        // commit writes synchronously, so the stored keywords are already erased when
        // refreshHistory runs.
        prefs.edit().clear().commit();
        activity.refreshHistory();

        ToastUtil.show(activity, activity.getString(R.string.search_history_cleared), Toast.LENGTH_SHORT);
    }

    @Override
    public void onAlbumClick(AlbumCover albumCover) {
        SearchActivity activity = this.activity;
        // Opening the album is left to StringUtils.openAlbum, with the activity as context.
        StringUtils.openAlbum(activity, albumCover);
    }

}
