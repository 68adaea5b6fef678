/*
 * Background kinds never touch views; they pass their result, or the error, to a main-thread task
 * through the target's handler. The payload constructor carries a result from a background kind to
 * its main-thread kind, and the boolean constructor carries a follow or scroll choice.
 */
package unnamed;

import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.OnlinePhotoActivity;
import com.jalvovex.app.entity.MainFeed;
import com.jalvovex.app.home.CoverGridFragment;
import com.jalvovex.app.home.GroupListFragment;
import com.jalvovex.app.home.MainFeedFragment;
import com.jalvovex.app.home.ModelListFragment;
import com.jalvovex.app.model.ModelDetailActivity;

import java.util.List;

/**
 * Kinds 1, 2, 3 and 5 fetch the first page of a home tab (cover grid, group list, main feed, model
 * grid) on the tab's executor and post the result to its main handler. Kind 4 follows or unfollows
 * a model for ModelDetailActivity, flag being the wanted state. Kind 6 runs on the main thread and
 * scrolls the photo viewer to its current photo, flag choosing a smooth scroll. Kinds 7 and 8 are
 * the main-thread halves of kinds 4 and 5.
 */
public final class FollowTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;
    /**
     * Carries the result from a background kind to its main-thread kind: an ApiResult for kind 7
     * and the model page for kind 8; otherwise it is null.
     */
    public final Object payload;

    public FollowTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.payload = null;
    }

    public FollowTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = false;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                CoverGridFragment fragment = (CoverGridFragment) this.target;
                // Starts as null, so a thrown fetch still reaches DispatchTask 9 below, after the
                // toast.
                List covers = null;
                try {
                    covers = fragment.apiClient.fetchAlbumCovers(fragment.config, 1);
                } catch (Throwable e) {
                    // A failed load is reported by a toast and then handled like an empty reply.
                    fragment.mainHandler.post(new MainThreadTask(fragment.apiClient.context,
                            fragment.apiClient.context.getString(R.string.load_failed) + ": " + e.getMessage(), 0, 1));
                }
                fragment.mainHandler.post(new DispatchTask(fragment, covers, 9));
                return;
            }
            case 2: {
                GroupListFragment fragment = (GroupListFragment) this.target;
                try {
                    // Success goes to DispatchTask 17 with the list, and a throw goes to 18 with
                    // the error.
                    fragment.mainHandler.post(new DispatchTask(fragment, fragment.apiClient.fetchGroupList(fragment.config), 17));
                } catch (Throwable e) {
                    fragment.mainHandler.post(new DispatchTask(fragment, e, 18));
                }
                return;
            }
            case 3: {
                MainFeedFragment fragment = (MainFeedFragment) this.target;
                try {
                    MainFeed feed = fragment.apiClient.fetchMainFeed(fragment.config);
                    // An HTTP failure gives a null feed and is reported like any other error.
                    if (feed == null) {
                        throw new java.io.IOException("mainFeed");
                    }
                    // Only the feed's main items are passed on, to DispatchTask 26; any error,
                    // including the null feed, goes to 27.
                    fragment.mainHandler.post(new DispatchTask(fragment, feed.getMainItems(), 26));
                } catch (Throwable e) {
                    fragment.mainHandler.post(new DispatchTask(fragment, e, 27));
                }
                return;
            }
            case 4: {
                ModelDetailActivity activity = (ModelDetailActivity) this.target;
                ApiResult result;
                try {
                    // flag picks the server action: true sends action=add and false sends
                    // action=del; [un] and [mid] are not filled in here.
                    String template = this.flag ? "user/favModel.jsp?action=add&un=[un]&mid=[mid]"
                            : "user/favModel.jsp?action=del&un=[un]&mid=[mid]";
                    result = activity.followApi.setModelFavorite(template, activity.modelId, this.flag);
                } catch (Throwable e) {
                    result = null;
                }
                // A null result still goes through kind 7, so followRequesting is cleared whatever
                // the outcome.
                activity.handler.post(new FollowTask(activity, result, 7));
                return;
            }
            case 5: {
                ModelListFragment fragment = (ModelListFragment) this.target;
                try {
                    // The page goes to kind 8, the default case, on the main thread; a throw goes
                    // to LoadFailureTask kind 0.
                    fragment.mainHandler.post(new FollowTask(fragment, fragment.apiClient.fetchModelList(fragment.config, 1), 8));
                } catch (Throwable e) {
                    fragment.mainHandler.post(new LoadFailureTask(fragment, e, 0));
                }
                return;
            }
            case 6: {
                OnlinePhotoActivity activity = (OnlinePhotoActivity) this.target;
                if (!activity.isFinishing()) {
                    // currentIndex is read when the task runs, not when it was posted, so any
                    // later change to the index is the one used.
                    activity.scrollToPhoto(activity.currentIndex, this.flag);
                }
                return;
            }
            case 7: {
                ModelDetailActivity activity = (ModelDetailActivity) this.target;
                ApiResult result = (ApiResult) this.payload;
                // Cleared before the finishing check, so the request flag never stays set even
                // while the screen is closing.
                activity.followRequesting = false;
                if (activity.isFinishing()) {
                    return;
                }
                // A null result stands for a request that threw.
                boolean success = result != null && result.success;
                if (success) {
                    // Success flips followed and redraws the button; a failure leaves both as they
                    // were.
                    activity.followed = !activity.followed;
                    activity.updateFollowButton();
                }
                String message = result == null ? null : result.message;
                // A non-empty server message wins. Otherwise a success that left the model
                // followed shows detail_followed, a success that left it unfollowed shows
                // follow_unfollowed, and a failure shows follow_unfollow_failed.
                if (message == null || message.isEmpty()) {
                    message = activity.getString(success ? (activity.followed ? R.string.detail_followed : R.string.follow_unfollowed)
                            : R.string.follow_unfollow_failed);
                }
                ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
                return;
            }
            default: {
                ModelListFragment fragment = (ModelListFragment) this.target;
                // The first page replaces whatever the grid held, then is added like later pages.
                if (!fragment.isAdded()) {
                    return;
                }
                fragment.swipeRefresh.setRefreshing(false);
                fragment.adapter.items.clear();
                fragment.adapter.notifyDataSetChanged();
                // MainThreadTask 5 is run directly rather than posted, since this already runs on
                // the main handler.
                new MainThreadTask(fragment, this.payload, 1, 5).run();
                return;
            }
        }
    }
}
