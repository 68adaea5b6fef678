/*
 * One object serves three group-page hooks and forwards each to the activity: a refresh calls
 * reload, scrolling near the bottom calls loadMore, and a tapped cover opens its album.
 */
package unnamed;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.group.GroupDetailActivity;

/** The group page's list callbacks: pull to refresh, the next page near the bottom, a work tap. */
public final class GroupListener implements SwipeRefreshLayout.OnRefreshListener, NestedScrollView.OnScrollChangeListener, AlbumCoverListener {
    public final GroupDetailActivity activity;

    public GroupListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        this.activity.reload(false);
    }

    @Override
    public final void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Upward scrolls and zero movement are ignored, so only scrolling down can trigger a page
        // load.
        if (scrollY <= oldScrollY) return;
        // The scroll view's single child holds all the content; its height minus the viewport's
        // bottom edge is the distance still to scroll.
        View child = scrollView.getChildAt(0);
        // Within 320 px of the end, as on the model page.
        if (child != null && child.getMeasuredHeight() - (scrollView.getHeight() + scrollY) <= 320) {
            // Example: content 3000 px, viewport 1200 px and scrollY 1500 leave 300 px, which is
            // 320 or less, so the next page is requested; further downward scrolls there call it
            // again.
            this.activity.loadMore(false);
        }
    }

    @Override
    public final void onAlbumClick(AlbumCover cover) {
        StringUtils.openAlbum(this.activity, cover);
    }
}
