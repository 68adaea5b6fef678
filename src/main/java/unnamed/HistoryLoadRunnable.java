package unnamed;

import android.content.Context;
import android.view.View;

import com.jalvovex.app.R;
import com.jalvovex.app.history.HistoryFragment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HistoryLoadRunnable implements Runnable {
    public final HistoryFragment fragment;
    public final int requestId;
    public final List posts;
    public final int pageNumber;
    public final int pageSize;

    public HistoryLoadRunnable(HistoryFragment fragment, int requestId, List posts, int pageNumber, int pageSize) {
        this.fragment = fragment;
        this.requestId = requestId;
        this.posts = posts;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        HistoryFragment fragment = this.fragment;
        AlbumCoverAdapter adapter = fragment.adapter;
        // A detached fragment cannot give a context for the toast, so it returns before touching
        // any state.
        if (!fragment.isAdded()) {
            return;
        }
        AtomicBoolean loading = fragment.loading;
        // Loading is cleared, the tip hidden and the spinner stopped even for stale responses, so a
        // new request can start.
        loading.set(false);
        fragment.swipeRefresh.setRefreshing(false);
        View loadMoreTip = fragment.loadMoreTip;
        if (loadMoreTip != null) {
            loadMoreTip.setVisibility(View.GONE);
        }
        int reqId = requestId;
        // Responses for any request other than the current page are dropped.
        if (reqId != fragment.page) {
            return;
        }
        List data = this.posts;
        // An empty result stops further paging and leaves pageNumber unchanged.
        if (data.isEmpty()) {
            fragment.hasMore = false;
            // A tab with no history at all shows the empty panel.
            if (pageNumber == 1 && fragment.emptyPanel != null) {
                fragment.emptyPanel.setVisibility(View.VISIBLE);
                fragment.emptyText.setText(R.string.history_empty);
            }
            Context ctx = fragment.requireContext();
            ToastUtil.showToast(ctx, R.string.no_more_content);
            return;
        }

        // 仅在加载成功时更新当前页码
        fragment.pageNumber = pageNumber;
        adapter.appendItems(data);

        // Only a full page can have another one after it.
        fragment.hasMore = data.size() >= pageSize;
    }
}
