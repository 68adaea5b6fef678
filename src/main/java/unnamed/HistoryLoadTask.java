/*
 * Runs off the main thread: works out the page number, reads that page synchronously, and posts
 * the rows to the fragment's main handler with page size 30.
 */
package unnamed;

import android.content.Context;

import com.jalvovex.app.history.BrowseHistoryStore;
import com.jalvovex.app.history.HistoryFragment;

/**
 * Reads one page of a history tab from BrowseHistoryStore on the fragment's executor and hands it
 * to HistoryLoadRunnable. Kind 3 reads the first page, any other kind the page after the last one
 * shown.
 */
public final class HistoryLoadTask implements Runnable {
    public final int tab;
    public final int kind;
    public final HistoryFragment fragment;

    public HistoryLoadTask(int tab, int kind, HistoryFragment fragment) {
        this.tab = tab;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Context context = fragment.getContext();
        // A detached fragment has no context, so the load is dropped without posting anything.
        if (context == null) return;
        // Example: with pageNumber 2, any kind except 3 reads page 3, while kind 3 always reads
        // page 1.
        int page = this.kind == 3 ? 1 : fragment.pageNumber + 1;
        fragment.mainHandler.post(new HistoryLoadRunnable(fragment, this.tab, BrowseHistoryStore.loadPage(context, this.tab, page), page, 30));
    }
}
