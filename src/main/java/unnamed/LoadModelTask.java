/*
 * One Runnable class covers three model-page jobs chosen by kind. Kinds 1 and 2 touch views and
 * belong on the main thread. Kind 3 makes blocking network calls and belongs on a worker thread,
 * posting its outcome back through the activity's handler.
 */
package unnamed;

import android.view.View;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.Model;
import com.jalvovex.app.model.ModelDetailActivity;

import java.util.List;

/**
 * Jobs of the model page, by kind: 1 ends a cancelled page load, 2 shows the bio's "more" toggle
 * when the bio runs past its 3 lines, 3 loads the model and the first page of its works on the
 * executor and hands both to TaskRunnable 7 (a failure to ModelErrorTask 0).
 */
public final class LoadModelTask implements Runnable {
    public final ModelDetailActivity activity;
    public final int kind;

    public LoadModelTask(ModelDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // Clearing loadingFlag lets a later scroll or refresh start a new load.
                activity.loadingFlag.set(false);
                activity.setLoadMoreVisible(false);
                activity.swipeRefresh.setRefreshing(false);
                return;
            case 2: {
                // Same rule as the group intro: a line past the third, or an ellipsized third line.
                boolean more = activity.bio.getLayout() != null && activity.bio.getLineCount() > 0
                        && (activity.bio.getLineCount() > 3 || activity.bio.getLayout().getEllipsisCount(Math.min(activity.bio.getLineCount(), 3) - 1) > 0);
                // Example: a bio laid out in 5 lines shows the toggle, and so do 3 lines whose
                // last one is ellipsized, while 2 plain lines hide it; with no layout yet, the
                // toggle stays hidden.
                activity.bioMore.setVisibility(more ? View.VISIBLE : View.GONE);
                return;
            }
            default:
                try {
                    WebApiClient api = activity.modelApi;
                    Model model = api.fetchModelDetail(activity.modelId);
                    // A null model becomes an exception, so the error path shows the load-failed
                    // text.
                    if (model == null) throw new IllegalStateException(activity.getString(R.string.load_failed));
                    int filter = activity.filterIndex;
                    // filterIndex maps to the cover type: 1 gives 0, 2 gives 1, and anything else
                    // gives -1; index 4 sorts by lastvisittime and every other index by pubdate.
                    // Page 1 is always requested here.
                    List works = api.fetchCoversForGroupOrModel(filter != 1 ? (filter != 2 ? -1 : 1) : 0, 1,
                            activity.modelId, filter == 4 ? "lastvisittime" : "pubdate");
                    // A null list also counts as a failure, with the endpoint name as its message.
                    if (works == null) throw new java.io.IOException("cover.jsp");
                    // Model and works are posted together, so the page fills in one main-thread
                    // step.
                    activity.handler.post(new TaskRunnable(activity, model, works, 7));
                } catch (Throwable e) {
                    // Throwable is caught so that even runtime errors reach the page as
                    // ModelErrorTask instead of escaping the worker.
                    activity.handler.post(new ModelErrorTask(activity, e, 0));
                }
        }
    }
}
