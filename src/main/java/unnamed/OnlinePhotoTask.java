/*
 * Work the photo viewer posts to run later, chosen by action. Actions 0 and 1 hide the top or
 * bottom bar when sliding is off. Any other action attaches a tap detector to the pager's first
 * child.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.detail.OnlinePhotoActivity;

public final class OnlinePhotoTask implements Runnable {
    // Selects which task this runnable performs
    public final int action;
    public final OnlinePhotoActivity activity;

    public OnlinePhotoTask(OnlinePhotoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        OnlinePhotoActivity activity = this.activity;
        switch (this.action) {
            case 0:
                // The bars are hidden only when slideEnabled is false. INVISIBLE keeps their
                // layout space.
                if (!activity.slideEnabled) {
                    activity.topBar.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case 1:
                // Same rule as action 0, applied to the bottom bar.
                if (!activity.slideEnabled) {
                    activity.bottomBar.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            default:
                // A finishing activity gets no listener.
                if (!activity.isFinishing()) {
                    int childCount = activity.pager.getChildCount();
                    View view = null;
                    if (childCount > 0) {
                        view = activity.pager.getChildAt(0);
                    }
                    // Only a RecyclerView as the first child gets the listener; an empty pager or
                    // any other view type is left alone.
                    if (view instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) view;
                        // Taps reach PhotoBarsTapListener through a GestureDetector wrapped as an
                        // item-touch listener. Each run adds a further listener.
                        GestureDetector gestureDetector = new GestureDetector(activity, new PhotoBarsTapListener(activity, 0));
                        GestureTouchListener gestureTouchListener = new GestureTouchListener(gestureDetector);
                        recyclerView.addOnItemTouchListener(gestureTouchListener);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
