package unnamed;

import android.view.View;

import com.jalvovex.app.R;
import com.jalvovex.app.history.HistoryFragment;

import java.util.List;

public final class HistoryLoadRunnable implements Runnable {
    public final HistoryFragment fragment;
    public final int tab;
    public final List covers;
    public final int pageNumber;
    public final int pageSize;

    public HistoryLoadRunnable(HistoryFragment fragment, int tab, List covers, int pageNumber, int pageSize) {
        this.fragment = fragment;
        this.tab = tab;
        this.covers = covers;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        AlbumCoverAdapter adapter = fragment.adapter;
        // A detached fragment cannot give a context for the toast, so it returns before touching
        // any state.
        if (!fragment.isAdded()) {
            return;
        }
        // Loading is cleared, the tip hidden and the spinner stopped even for stale responses, so a
        // new request can start.
        fragment.loading.set(false);
        fragment.swipeRefresh.setRefreshing(false);
        View loadMoreTip = fragment.loadMoreTip;
        if (loadMoreTip != null) {
            loadMoreTip.setVisibility(View.GONE);
        }
        // Responses for a tab other than the one shown are dropped.
        if (tab != fragment.tabIndex) {
            return;
        }
        // An empty result stops further paging and leaves pageNumber unchanged.
        if (covers.isEmpty()) {
            fragment.hasMore = false;
            // A tab with no history at all shows the empty panel.
            if (pageNumber == 1 && fragment.emptyPanel != null) {
                fragment.emptyPanel.setVisibility(View.VISIBLE);
                fragment.emptyText.setText(R.string.history_empty);
            }
            ToastUtil.showToast(fragment.requireContext(), R.string.no_more_content);
            return;
        }

        // 仅在加载成功时更新当前页码
        fragment.pageNumber = pageNumber;
        adapter.appendItems(covers);

        // Only a full page can have another one after it.
        fragment.hasMore = covers.size() >= pageSize;
    }
}
