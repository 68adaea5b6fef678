/*
 * Serves both as the RecyclerView scroll hook and, for three targets, as the fetch job itself.
 * onScrolled runs on the main thread: it checks the trigger, claims the target's loading flag with
 * compareAndSet so only one page load runs at a time, shows the tip and queues the work. run then
 * executes on the target's executor, reads the current page number, fetches the page after it and
 * posts the list (null after a swallowed failure) to the main thread.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.fav.FavAlbumFragment;
import com.jalvovex.app.fav.FollowModelsActivity;
import com.jalvovex.app.history.HistoryFragment;
import com.jalvovex.app.home.CoverGridFragment;
import com.jalvovex.app.home.ModelListFragment;
import com.jalvovex.app.search.SearchActivity;

import java.util.List;

/**
 * Asks the target for its next page when a downward scroll brings the last six rows into view,
 * unless it has no more pages or a page is already loading. Kind picks the target: 0 cover grid, 1
 * favourites, 2 followed models, 3 history, 4 model grid, 5 search results. For kinds 0, 4 and 5 this
 * listener is also the task that fetches the page on the target's executor.
 */
public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener implements Runnable {
    /**
     * Cast to the screen type that kind selects; a mismatch throws ClassCastException on the first
     * scroll that passes the trigger.
     */
    public final Object target;
    public final LinearLayoutManager layoutManager;
    public final int kind;

    public LoadMoreScrollListener(Object target, LinearLayoutManager layoutManager, int kind) {
        this.target = target;
        this.layoutManager = layoutManager;
        this.kind = kind;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = this.layoutManager.getItemCount();
        // Example: with 40 items, a last visible position of 34 triggers because 34 ≥ 40 − 6,
        // while 33 does not. Upward scrolls and empty lists never trigger.
        if (dy <= 0 || count == 0 || this.layoutManager.findLastVisibleItemPosition() < count - 6) {
            return;
        }
        switch (this.kind) {
            case 0: {
                CoverGridFragment fragment = (CoverGridFragment) this.target;
                // compareAndSet checks and sets the flag in one step, so two quick scroll events
                // cannot queue two fetches.
                if (!fragment.hasMore || !fragment.loading.compareAndSet(false, true)) return;
                fragment.setLoadMoreTipVisible(true);
                // The listener itself is the job; run() below does the kind 0 fetch.
                fragment.executor.execute(this);
                return;
            }
            case 1: {
                FavAlbumFragment fragment = (FavAlbumFragment) this.target;
                // Items left over from the last server page are served before asking for more.
                if ((!fragment.mHasMore && fragment.mDataList.isEmpty()) || !fragment.mLoading.compareAndSet(false, true)) return;
                fragment.setLoadMoreTipVisible(true);
                // Favourites load through FavAlbumLoadTask kind 1 instead of this class's run().
                fragment.mExecutor.execute(new FavAlbumLoadTask(fragment, fragment.filterIndex, 1));
                return;
            }
            case 2: {
                FollowModelsActivity activity = (FollowModelsActivity) this.target;
                if (!activity.hasMore || !activity.loading.compareAndSet(false, true)) return;
                activity.setLoadMoreTipVisible(true);
                // The next page number is worked out here on the main thread and passed to the
                // task.
                activity.executor.execute(new FollowModelsLoadTask(activity, activity.page + 1));
                return;
            }
            case 3: {
                HistoryFragment fragment = (HistoryFragment) this.target;
                if (!fragment.hasMore || !fragment.loading.compareAndSet(false, true)) return;
                // The tip is shown only when the fragment has one.
                if (fragment.loadMoreTip != null) fragment.loadMoreTip.setVisibility(android.view.View.VISIBLE);
                // Kind 0 makes HistoryLoadTask read the page after the last one shown.
                fragment.executor.execute(new HistoryLoadTask(fragment.tabIndex, 0, fragment));
                return;
            }
            case 4: {
                ModelListFragment fragment = (ModelListFragment) this.target;
                if (!fragment.hasMore || !fragment.loading.compareAndSet(false, true)) return;
                fragment.setLoadMoreTipVisible(true);
                // As with the cover grid, this listener runs the fetch itself.
                fragment.executor.execute(this);
                return;
            }
            default: {
                SearchActivity activity = (SearchActivity) this.target;
                // endReached is the search screen's load-more flag; loading covers a new search.
                if (!activity.canLoadMore || activity.loading.get() || !activity.endReached.compareAndSet(false, true)) return;
                // Only a search that is idle, has pages left, and whose endReached flag was just
                // claimed gets this far.
                activity.showLoadMoreTip(true);
                activity.executor.execute(this);
                return;
            }
        }
    }

    /** Fetches the next page for kinds 0, 4 and 5; a failed request counts as an empty page. */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CoverGridFragment fragment = (CoverGridFragment) this.target;
                // The page number is read on the worker thread and posted back, so the main thread
                // knows which page the list belongs to.
                int page = fragment.page + 1;
                List covers = null;
                try {
                    // Any failure leaves covers null, and MainThreadTask kind 2 then receives null
                    // instead of a list.
                    covers = fragment.apiClient.fetchAlbumCovers(fragment.config, page);
                } catch (Throwable ignored) {
                }
                fragment.mainHandler.post(new MainThreadTask(fragment, covers, page, 2));
                return;
            }
            case 4: {
                ModelListFragment fragment = (ModelListFragment) this.target;
                int page = fragment.page + 1;
                try {
                    // Unlike kinds 0 and 5, a model-list failure goes to LoadFailureTask kind 1
                    // together with the exception.
                    fragment.mainHandler.post(new MainThreadTask(fragment, fragment.apiClient.fetchModelList(fragment.config, page), page, 5));
                } catch (Throwable e) {
                    fragment.mainHandler.post(new LoadFailureTask(fragment, e, 1));
                }
                return;
            }
            default: {
                SearchActivity activity = (SearchActivity) this.target;
                int page = activity.pageIndex + 1;
                List results = null;
                try {
                    // The screen's current type filter, keyword and extra filter go with the page,
                    // read as they stand on the worker thread.
                    results = activity.apiClient.searchAlbums(page, activity.typeFilter, activity.keyword, activity.filterParam);
                } catch (Throwable ignored) {
                }
                // MainThreadTask kind 7 receives the list, or null after a failure.
                activity.mainHandler.post(new MainThreadTask(activity, results, page, 7));
                return;
            }
        }
    }
}
