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
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ModelDetailActivity owner = activity;
        // Only downward scrolls can trigger paging; equal or upward movement returns early.
        if (scrollY <= oldScrollY) return;
        // No request while the last page was reached, a load is running or pull-to-refresh is
        // active, so pages are not requested twice.
        if (!owner.hasMore || owner.loadingFlag.get() || owner.swipeRefresh.isRefreshing()) return;
        View child = nestedScrollView.getChildAt(0);
        if (child != null) {
            // Height left below the viewport; e.g. content 2000, viewport 1200 and scroll 500
            // leave 300, within 320, so the next page loads.
            int diff = child.getMeasuredHeight() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY());
            if (diff <= 320) {
                owner.loadWorks(false);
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
