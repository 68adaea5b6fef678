package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.search.SearchActivity;

/**
 * Routes dialog, refresh and result callbacks to one SearchActivity.
 */
public final class SearchActionListener implements DialogCallback, SwipeRefreshLayout.OnRefreshListener, AlbumCoverListener {

    public final SearchActivity activity;

    public SearchActionListener(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        SearchActivity activity = this.activity;
        int i = SearchActivity.initialFilter;
        // A blank keyword only stops the refresh indicator, so it does not keep spinning.
        if (StringUtils.isBlank(activity.keyword)) {
            activity.swipeRefresh.setRefreshing(false);
        } else {
            activity.startSearch(false);
        }
    }

    @Override
    public void onClearHistoryConfirmed(Dialog dialog) {
        SearchActivity activity = this.activity;
        int i = SearchActivity.initialFilter;
        dialog.dismiss();
        SharedPreferences prefs = activity.getSharedPreferences("searchkeywords", 0);
        // Clears the whole "searchkeywords" file, not single keys. commit writes before returning,
        // and refreshHistory runs after it.
        prefs.edit().clear().commit();
        activity.refreshHistory();

        int msg = R.string.search_history_cleared;
        Handler toastHandler = ToastUtil.handler;
        ToastUtil.show(activity, activity.getString(msg), 0);
    }

    @Override
    public void onAlbumClick(AlbumCover albumCover) {
        SearchActivity activity = this.activity;
        int i = SearchActivity.initialFilter;
        StringUtils.openAlbum(activity, albumCover);
    }

}
