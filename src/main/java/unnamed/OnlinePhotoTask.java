package unnamed;

import android.view.GestureDetector;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.detail.OnlinePhotoActivity;

/**
 * Action 0 hides the top bar, 1 hides the bottom bar, and any other value adds a tap gesture
 * listener to the pager's inner RecyclerView.
 */
public final class OnlinePhotoTask implements Runnable {
    // Selects which task this runnable performs
    public final int action;
    public final OnlinePhotoActivity activity;

    public OnlinePhotoTask(OnlinePhotoActivity onlinePhotoActivity, int i) {
        this.action = i;
        this.activity = onlinePhotoActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        OnlinePhotoActivity activity = this.activity;
        switch (i) {
            case 0:
                // The bars are hidden only when slideEnabled is false. Visibility 4 is INVISIBLE,
                // so they keep their layout space.
                if (!activity.slideEnabled) {
                    activity.topBar.setVisibility(4);
                    return;
                }
                return;
            case 1:
                if (!activity.slideEnabled) {
                    activity.bottomBar.setVisibility(4);
                    return;
                }
                return;
            default:
                if (!activity.isFinishing()) {
                    // Expects the pager's first child to be a RecyclerView. Nothing happens if it
                    // is not, or if the activity is finishing.
                    int childCount = activity.pager.getChildCount();
                    View view = null;
                    if (childCount > 0) {
                        view = activity.pager.getChildAt(0);
                    }
                    if (view instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) view;
                        GestureDetector gestureDetector = new GestureDetector(activity, new GestureListener2(activity, 0));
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
