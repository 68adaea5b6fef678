/*
 * Runs after a followed-models request fails and does nothing once the activity is finishing.
 */
package unnamed;

import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.fav.FollowModelsActivity;

/** Failure on the followed-models screen: kind 0 an unfollow failed, any other kind a page load. */
public final class FollowModelsFailTask implements Runnable {
    public final FollowModelsActivity activity;
    public final int kind;

    public FollowModelsFailTask(FollowModelsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) return;
        if (this.kind == 0) {
            // A failed unfollow leaves the loading state untouched; only a failed page load,
            // below, resets it.
            ToastUtil.show(activity, activity.getString(R.string.follow_unfollow_failed), Toast.LENGTH_SHORT);
            return;
        }
        // Clearing the loading flag, the tip and the spinner lets a later pull or scroll start a
        // new page load.
        activity.loading.set(false);
        activity.setLoadMoreTipVisible(false);
        activity.swipeRefresh.setRefreshing(false);
        ToastUtil.show(activity, activity.getString(R.string.load_failed), Toast.LENGTH_SHORT);
    }
}
