package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.history.HistoryFragment;

/**
 * Routes mode, refresh and cover events to a single HistoryFragment.
 */
public final class HistoryFragmentCallbacks implements ModeChangeListener, SwipeRefreshLayout.OnRefreshListener, AlbumCoverListener {
    public final HistoryFragment fragment;

    public HistoryFragmentCallbacks(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onModeChanged(int mode) {
        // Mode 0 selects tab 0, and every other mode maps to tab 1. The tab is set before the
        // reload.
        fragment.tabIndex = mode == 0 ? 0 : 1;
        fragment.reloadHistory();
    }

    @Override
    public void onAlbumClick(AlbumCover cover) {
        StringUtils.openCover(fragment.requireContext(), cover);
    }

    @Override
    public void onRefresh() {
        fragment.reloadHistory();
    }
}
