/*
 * Handles the crop screen's two buttons: kind 0 closes it, any other kind starts one
 * crop-and-upload on the activity's executor behind a loading indicator.
 */
package unnamed;

import android.view.View;

import com.jalvovex.app.mine.clip.ClipAvatarActivity;

/**
 * Avatar crop clicks: 0 cancel, 1 crop and upload (ClipAvatarRunnable 2), once at a time.
 */
public final class ClipClickListener implements View.OnClickListener {
    public final ClipAvatarActivity activity;
    public final int kind;

    public ClipClickListener(ClipAvatarActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            activity.finish();
            return;
        }
        // A set processing flag ignores further taps; it is set here and is not cleared in this
        // class.
        if (activity.processing) {
            return;
        }
        // Set on the main thread before the task is queued, so a quick double tap cannot start two
        // crops.
        activity.processing = true;
        activity.setLoading(true);
        activity.executor.execute(new ClipAvatarRunnable(activity, 2));
    }
}
