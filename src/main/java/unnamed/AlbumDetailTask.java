/*
 * Runs one album-detail screen action chosen by taskId, reading and writing the activity's public
 * fields. Case 0 loads the album through the activity's primaryHelper and hands either the album
 * or the failure to the activity's mainHandler, as DispatchTask id 1 or AlbumDetailErrorTask id 0.
 * The other cases touch views directly: they scroll to the episode section, clear pending flags
 * after failed like, favorite, follow, comment-load or comment-post requests, open the keyboard,
 * and show or hide the "more" links under the description and the model bio.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.jalvovex.app.R$string;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.entity.Album;

public final class AlbumDetailTask implements Runnable {
    /**
     * Picks the switch branch in run; any value outside 0 to 9 falls to the comment-post failure
     * branch.
     */
    public final int taskId;
    public final AlbumDetailActivity activity;

    public AlbumDetailTask(AlbumDetailActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                // Results go back through this handler rather than being applied here, so view
                // updates run on the handler's looper.
                Handler handler = activity.mainHandler;
                try {
                    WebApiClient client = activity.primaryHelper;
                    long id = activity.albumId;
                    Album album = client.fetchAlbumDetail(activity.albumType, id, 1);
                    // A request without a reply gives null, which is a failed load.
                    if (album == null) throw new java.io.IOException("albumDetail");
                    handler.post(new DispatchTask(activity, album, 1));
                } catch (Throwable error) {
                    handler.post(new AlbumDetailErrorTask(activity, error, 0));
                }
                return;
            }
            case 1: {
                NestedScrollView scroll = activity.detailScroll;
                int sectionTop = activity.episodeSection.getTop();
                // Deltas are relative to the current scroll position, so the scroll lands on the
                // target. Scrolled to (0, 300) with the section top at 1200, this gives
                // smoothScrollBy(0, 900).
                int dx = 0 - scroll.getScrollX();
                int dy = sectionTop - scroll.getScrollY();
                scroll.smoothScrollBy(dx, dy);
                return;
            }
            case 2: {
                // Same scroll as case 1.
                NestedScrollView scroll = activity.detailScroll;
                int sectionTop = activity.episodeSection.getTop();
                int dx = 0 - scroll.getScrollX();
                int dy = sectionTop - scroll.getScrollY();
                scroll.smoothScrollBy(dx, dy);
                return;
            }
            case 3: {
                // The flag is cleared before the finishing check, so it resets even when no toast
                // is shown.
                activity.likePending = false;
                if (!activity.isFinishing()) {
                    ToastUtil.show(activity, activity.getString(R$string.zan_failed), Toast.LENGTH_SHORT);
                }
                return;
            }
            case 4: {
                activity.favoritePending = false;
                if (!activity.isFinishing()) {
                    ToastUtil.show(activity, activity.getString(R$string.fav_failed), Toast.LENGTH_SHORT);
                }
                return;
            }
            case 5: {
                EditText input = activity.composerInput;
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    // A missing service is skipped quietly.
                    manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            case 6: {
                // The description counts as overflowing when it has more than four lines or its
                // last laid-out line is ellipsized.
                int overflow = 0;
                if (activity.descView.getLineCount() > 4) {
                    overflow = 1;
                }
                if (overflow == 0 && activity.descView.getLayout() != null && activity.descView.getLayout().getEllipsisCount(activity.descView.getLineCount() - 1) > 0) {
                    overflow = 1;
                }

                int ellipsized = 0;
                int visibility = 0;
                // The layout is null until the view has been laid out, and a line count of zero
                // would make the index below negative, so both conditions guard the ellipsis
                // check.
                if (activity.descView.getLayout() != null && activity.descView.getLineCount() > 0) {
                    // Checks the last of at most four lines: with 6 lines it looks at index 3,
                    // with 2 lines at index 1.
                    if (activity.descView.getLayout().getEllipsisCount(Math.min(activity.descView.getLineCount(), 4) - 1) > 0) {
                        ellipsized = 1;
                    }
                    if (activity.descView.getLineCount() > 4) {
                        ellipsized = 1;
                    }
                }
                // Either test is enough to show the link. For example, 3 lines with no ellipsis
                // leave both at 0 and hide it.
                if (overflow == 0 && ellipsized == 0) {
                    visibility = View.GONE;
                } else {
                    visibility = View.VISIBLE;
                }
                activity.descMoreView.setVisibility(visibility);
                return;
            }
            case 7: {
                activity.followPending = false;
                if (!activity.isFinishing()) {
                    ToastUtil.show(activity, activity.getString(R$string.follow_unfollow_failed), Toast.LENGTH_SHORT);
                }
                return;
            }
            case 8: {
                // Clears the loading flag, re-enables the load-more button and hides the loading
                // indicator.
                activity.commentLoading.set(false);
                activity.commentLoadMoreButton.setEnabled(true);
                activity.setCommentLoadingVisible(false);
                return;
            }
            case 9: {
                int ellipsized = 0;
                int visibility = 0;
                if (activity.modelBioView.getLayout() != null && activity.modelBioView.getLineCount() > 0) {
                    // Same test as the description but capped at two lines: with 5 lines it checks
                    // index 1 and also passes the line-count test, so the link shows.
                    if (activity.modelBioView.getLayout().getEllipsisCount(Math.min(activity.modelBioView.getLineCount(), 2) - 1) > 0) {
                        ellipsized = 1;
                    }
                    if (activity.modelBioView.getLineCount() > 2) {
                        ellipsized = 1;
                    }
                }
                if (ellipsized != 0) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
                activity.modelBioMoreView.setVisibility(visibility);
                return;
            }
            default: {
                // Reached for any taskId not handled above; the posting flag is cleared before the
                // finishing check.
                activity.commentPosting = false;
                if (!activity.isFinishing()) {
                    ToastUtil.show(activity, activity.getString(R$string.detail_comment_failed), Toast.LENGTH_SHORT);
                    return;
                }
                return;
            }
        }
    }
}
