/*
 * Runs on the main thread after a model-page load fails. It first undoes the loading state of the
 * load that failed. Then, if the activity is still open, it stops the refresh spinner and shows
 * the error.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.model.ModelDetailActivity;

/** A failed load of the model page: kind 0 the model itself, 1 a page of its works. */
public final class ModelErrorTask implements Runnable {
    public final ModelDetailActivity activity;
    public final Throwable error;
    public final int kind;

    public ModelErrorTask(ModelDetailActivity activity, Throwable error, int kind) {
        this.activity = activity;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kind 0 hides the loading bar if it exists. Kind 1 releases the loading flag, so another
        // page can be requested, and hides the load-more footer.
        if (this.kind == 0) {
            if (activity.loadingBar != null) activity.loadingBar.setVisibility(View.GONE);
        } else {
            activity.loadingFlag.set(false);
            activity.setLoadMoreVisible(false);
        }
        // The state reset above runs even for a finishing activity; only the spinner and the toast
        // are skipped.
        if (activity.isFinishing()) return;
        activity.swipeRefresh.setRefreshing(false);
        // A null message shows as the text "null" after the colon.
        ToastUtil.show(activity, activity.getString(R.string.load_failed) + ": " + this.error.getMessage(), Toast.LENGTH_SHORT);
    }
}
