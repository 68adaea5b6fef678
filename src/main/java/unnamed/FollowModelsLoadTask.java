/*
 * Exactly one task is posted per run, whether the fetch succeeds or fails, so the main thread
 * hears back from every run.
 */
package unnamed;

import com.jalvovex.app.fav.FollowModelsActivity;

/**
 * Fetches one page of followed models on the activity's executor: page 1 goes to DispatchTask 14,
 * which replaces the grid, later pages to MainThreadTask 4, which appends them.
 */
public final class FollowModelsLoadTask implements Runnable {
    public final FollowModelsActivity activity;
    public final int page;

    public FollowModelsLoadTask(FollowModelsActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void run() {
        try {
            java.util.List models = activity.api.fetchFavModels(this.page);
            // Only page 1 takes the replacing path; any other page number, 0 included, takes the
            // append path.
            activity.handler.post(this.page == 1 ? new DispatchTask(activity, models, 14) : new MainThreadTask(activity, models, this.page, 4));
        } catch (Throwable e) {
            activity.handler.post(new FollowModelsFailTask(activity, 1));
        }
    }
}
