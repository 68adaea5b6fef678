/*
 * Sends a favourite or follow request and reports the answer, with the request half and the result
 * half as two kinds of this class. The request half builds an add or remove path template, calls
 * albumFavApi or followHelper, and posts either a result copy with kind + 1 or a failure task. The
 * result half clears the pending flag that ActivityClickListener set, updates the stored state
 * only on success, and shows a toast.
 */
package unnamed;

import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.AlbumDetailActivity;

/**
 * Favourite (kinds 0, 1) or model follow (kinds 2, 3) of the album page. Kinds 0 and 2 send the
 * request on the executor, kinds 1 and 3 show its result on the main thread; a request that throws
 * or gives no reply goes to the failure tasks AlbumDetailTask 4 and 7.
 */
public final class AlbumToggleTask implements Runnable {
    public final AlbumDetailActivity activity;
    /**
     * True asks to add (favourite or follow); false asks to remove.
     */
    public final boolean add;
    public final int kind;
    /**
     * Set only on the result kinds 1 and 3. The request kinds carry null.
     */
    public final ApiResult result;

    public AlbumToggleTask(AlbumDetailActivity activity, boolean add, int kind) {
        this(activity, add, kind, null);
    }

    public AlbumToggleTask(AlbumDetailActivity activity, boolean add, int kind, ApiResult result) {
        this.activity = activity;
        this.add = add;
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            case 2: {
                boolean favourite = this.kind == 0;
                ApiResult reply = null;
                try {
                    if (favourite) {
                        String template = this.add ? "user/favAlbum.jsp?action=add&un=[un]&aid=[aid]"
                                : "user/favAlbum.jsp?action=del&un=[un]&aid=[aid]";
                        reply = activity.albumFavApi.setAlbumFavorite(template, activity.album.getId(), this.add);
                    } else {
                        String template = this.add ? "user/favModel.jsp?action=add&un=[un]&mid=[mid]"
                                : "user/favModel.jsp?action=del&un=[un]&mid=[mid]";
                        reply = activity.followHelper.setModelFavorite(template, activity.modelId, this.add);
                    }
                } catch (Throwable ignored) {
                }
                // kind + 1 maps request 0 to result 1, and request 2 to result 3.
                activity.mainHandler.post(reply == null ? new AlbumDetailTask(activity, favourite ? 4 : 7)
                        : new AlbumToggleTask(activity, this.add, this.kind + 1, reply));
                return;
            }
            case 1: {
                // Cleared before the finishing check, so a closed page never leaves the flag
                // stuck.
                activity.favoritePending = false;
                if (activity.isFinishing()) return;
                if (this.result.success) {
                    activity.favorited = this.add;
                    activity.updateFavoriteView();
                    AlbumDetailActivity.pulseView(activity.favIcon);
                }
                toast(R.string.fav_added, R.string.fav_removed, R.string.fav_failed);
                return;
            }
            // Kind 3, the follow result.
            default: {
                activity.followPending = false;
                if (activity.isFinishing()) return;
                if (this.result.success) {
                    activity.followed = this.add;
                    activity.updateFollowView();
                }
                toast(R.string.detail_followed, R.string.follow_unfollow_ok, R.string.follow_unfollow_failed);
                return;
            }
        }
    }

    /** The server's message when it sent one, else the local text for the outcome. */
    public final void toast(int added, int removed, int failed) {
        String message = this.result.message;
        if (message == null || message.isEmpty()) {
            // For example, add false with success and no server text shows the removed string.
            // Without success, the failed string is always shown.
            message = this.activity.getString(!this.result.success ? failed : this.add ? added : removed);
        }
        ToastUtil.show(this.activity, message, Toast.LENGTH_SHORT);
    }
}
