/*
 * Each run posts exactly one follow-up: kind 0 or 1 becomes kind 2 or 3 carrying the page, or else
 * a FavAlbumFailTask. The paging fields are written on the executor, while the adapter is touched
 * only on the main thread.
 */
package unnamed;

import com.jalvovex.app.R;
import com.jalvovex.app.fav.FavAlbumFragment;

import java.util.ArrayList;

/**
 * Kinds 0 (first page) and 1 (next page) fetch a page of favourites for a tab on the fragment's
 * executor; kinds 2 and 3 show it on the main thread. A failed fetch goes to FavAlbumFailTask.
 */
public final class FavAlbumLoadTask implements Runnable {
    public final FavAlbumFragment fragment;
    public final int filter;
    public final int kind;
    /**
     * Holds the fetched page for kinds 2 and 3 only; it is null for the fetching kinds.
     */
    public final ArrayList result;

    public FavAlbumLoadTask(FavAlbumFragment fragment, int filter, int kind) {
        this(fragment, filter, kind, null);
    }

    public FavAlbumLoadTask(FavAlbumFragment fragment, int filter, int kind, ArrayList result) {
        this.fragment = fragment;
        this.filter = filter;
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            case 1: {
                ArrayList pageItems;
                try {
                    // A first page starts the paging state afresh here, after any older load on
                    // the executor has ended, so that load's page and cached items stay out.
                    if (this.kind == 0) {
                        fragment.mPage = 0;
                        fragment.mHasMore = true;
                        fragment.mDataList.clear();
                    }
                    // A null page is treated like a thrown error, since both reach the failure
                    // task below.
                    pageItems = fragment.fetchNextPage(this.filter);
                } catch (Throwable e) {
                    pageItems = null;
                }
                // kind + 2 maps a fetch to its display half: 0 becomes 2, which replaces the list,
                // and 1 becomes 3, which appends to it.
                fragment.mHandler.post(pageItems == null ? new FavAlbumFailTask(fragment, 0)
                        : new FavAlbumLoadTask(fragment, this.filter, this.kind + 2, pageItems));
                return;
            }
            default: {
                // A page for a tab that is no longer selected is dropped.
                if (!fragment.isAdded() || this.filter != fragment.filterIndex) return;
                // Loading is cleared for both kinds, so another page can be requested once this
                // one is shown.
                fragment.mLoading.set(false);
                fragment.mLoaded = true;
                fragment.setLoadMoreTipVisible(false);
                fragment.swipe.setRefreshing(false);
                if (this.kind == 2) {
                    fragment.mAdapter.setItems(this.result);
                    // An empty first page shows the empty message, while an empty later page just
                    // appends nothing.
                    if (this.result.isEmpty()) {
                        fragment.showError(fragment.getString(R.string.fav_empty), false);
                    }
                } else {
                    fragment.mAdapter.appendItems(this.result);
                }
                return;
            }
        }
    }
}
