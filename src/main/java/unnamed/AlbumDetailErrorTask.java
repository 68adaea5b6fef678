/*
 * Posted to the main thread when a load on the album page fails. It clears the page's loading
 * state for its kind, then logs and shows a toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.AlbumDetailActivity;

/**
 * A failed load of the album page on the main thread: kind 0 the detail (the spinner stops), 3 a
 * video's play addresses (the page takes play taps again).
 */
public final class AlbumDetailErrorTask implements Runnable {
    public final AlbumDetailActivity activity;
    public final Throwable error;
    public final int kind;

    public AlbumDetailErrorTask(AlbumDetailActivity activity, Throwable error, int kind) {
        this.activity = activity;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // State is reset before the finishing check, so it is cleared even when the page is
        // closing. Any kind other than 0 clears requesting.
        if (this.kind == 0) {
            activity.loadingBar.setVisibility(View.GONE);
        } else {
            activity.requesting = false;
        }
        if (activity.isFinishing()) return;
        Logger.error(String.valueOf(this.error));
        ToastUtil.show(activity, activity.getString(this.kind == 0 ? R.string.load_failed : R.string.play_video_url_failed), Toast.LENGTH_SHORT);
    }
}
