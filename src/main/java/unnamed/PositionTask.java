/*
 * A deferred step that runs after the photo list moves. run switches on kind and casts target
 * either directly to the viewer activity or to a MainThreadTask2 whose target field holds that
 * activity.
 */
package unnamed;

import com.jalvovex.app.detail.OnlinePhotoActivity;

/**
 * Runs once the photo list has moved to index: kind 5 (target the viewer) centres the row after a
 * jump, kind 3 (target the slideshow task) makes it the current photo after a smooth scroll.
 */
public final class PositionTask implements Runnable {
    public final int index;
    public final int kind;
    public final Object target;

    public PositionTask(int index, int kind, Object target) {
        this.index = index;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.kind == 5) {
            ((OnlinePhotoActivity) this.target).centerItem(this.index);
            return;
        }
        // Every kind other than 5 takes this path, so target must be a MainThreadTask2 wrapping
        // the activity, or the casts throw.
        OnlinePhotoActivity activity = (OnlinePhotoActivity) ((MainThreadTask2) this.target).target;
        activity.currentIndex = this.index;
        activity.updateProgress();
    }
}
