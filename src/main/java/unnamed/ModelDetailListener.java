/*
 * Listener that handles three events for the model detail screen. Downward scrolls near the bottom
 * load more works. An album click opens that album by name, type and id. A swipe-to-refresh
 * reloads the model.
 */
package unnamed;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.model.ModelDetailActivity;

/**
 * 模特详情列表监听器 — 合并滚动加载、作品点击、重试
 */
public final class ModelDetailListener implements NestedScrollView.OnScrollChangeListener, AlbumCoverListener, SwipeRefreshLayout.OnRefreshListener {
    public final ModelDetailActivity activity;

    public ModelDetailListener(ModelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Ignores upward or zero scrolls, and does nothing while no more works remain, a load is
        // in progress or a refresh is showing.
        if (scrollY <= oldScrollY) return;
        if (!activity.hasMore || activity.loadingFlag.get() || activity.swipeRefresh.isRefreshing()) return;
        View child = scrollView.getChildAt(0);
        if (child != null) {
            // Distance left to the content's bottom, in pixels. For example, content 2000 tall in
            // a view 800 tall scrolled to 900 leaves 300, which is within 320 and triggers a load.
            int remaining = child.getMeasuredHeight() - (scrollView.getHeight() + scrollView.getScrollY());
            if (remaining <= 320) {
                activity.loadWorks(false);
            }
        }
    }

    @Override
    public void onAlbumClick(AlbumCover album) {
        StringUtils.openAlbum(activity, album.getAlbumname(), album.getType(), album.getId());
    }

    @Override
    public void onRefresh() {
        activity.loadModel(false);
    }
}
