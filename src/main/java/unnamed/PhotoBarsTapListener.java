/*
 * Toggles the photo viewer's chrome on each confirmed single tap. It flips the activity's shared
 * slideEnabled flag, then animates both bars over 200 ms with the activity's interpolator. The
 * bars either return to their resting offset of 0, or slide by their own height past the top and
 * bottom edges. On the outward slide, OnlinePhotoTask end actions are queued.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jalvovex.app.detail.OnlinePhotoActivity;

/**
 * A single tap on the photo viewer slides its top and bottom bars out of view, or back in.
 * slideEnabled tells whether the bars are shown; OnlinePhotoTask 0 and 1 hide them once they are
 * out.
 */
public final class PhotoBarsTapListener extends GestureDetector.SimpleOnGestureListener {
    public final OnlinePhotoActivity activity;
    public final int kind;

    public PhotoBarsTapListener(OnlinePhotoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        View top = activity.topBar;
        View bottom = activity.bottomBar;
        // The flag is flipped before it is tested, so true here means the bars are being brought
        // back in.
        activity.slideEnabled = !activity.slideEnabled;
        if (activity.slideEnabled) {
            // Visibility is restored before the slide back in, so the movement is seen.
            top.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            top.animate().translationY(0f).setDuration(200L).setInterpolator(activity.interpolator).start();
            bottom.animate().translationY(0f).setDuration(200L).setInterpolator(activity.interpolator).start();
        } else {
            // The negative height moves the top bar up and out; the bottom bar uses a positive
            // height to go down and out.
            top.animate().translationY(-top.getHeight()).setDuration(200L).setInterpolator(activity.interpolator)
                    .withEndAction(new OnlinePhotoTask(activity, 0)).start();
            bottom.animate().translationY(bottom.getHeight()).setDuration(200L).setInterpolator(activity.interpolator)
                    .withEndAction(new OnlinePhotoTask(activity, 1)).start();
        }
        return true;
    }
}
