package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureTouchListener implements TouchHandler {
    public final GestureDetector detector;
    public GestureTouchListener(GestureDetector gestureDetector) {
        this.detector = gestureDetector;
    }

    @Override
    public final void onTouchStart(MotionEvent motionEvent) {}

    @Override
    public final boolean onTouch(MotionEvent motionEvent) {
        this.detector.onTouchEvent(motionEvent);
        return false;
    }
}
