/*
 * Item touch listener that feeds every intercepted RecyclerView event to a GestureDetector but
 * returns false, so it never takes over the gesture. The list and its children keep receiving the
 * events, and onTouchEvent here is not called.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class GestureTouchListener implements RecyclerView.OnItemTouchListener {
    public final GestureDetector detector;
    public GestureTouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {}

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        this.detector.onTouchEvent(event);
        return false;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
}
