/*
 * Takes both scale and gesture events for one ClipImageView; every zoom changes its suppMatrix and
 * then calls centerImage. The owning view feeds its touch events to scaleDetector and
 * gestureDetector, and the drag fields are read and written there, not in this class. Without a
 * drawable, both zoom paths return true and change nothing.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.jalvovex.app.mine.clip.ClipImageView;

/**
 * The touch state of a ClipImageView: pinch zooms between MIN_SCALE and MAX_SCALE around the
 * fingers, a double tap switches between MIN_SCALE and MID_SCALE; ClipImageView.onTouch does the
 * dragging with the fields below.
 */
public final class TouchHandler extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {
    public final ClipImageView imageView;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    public final float touchSlop;
    public VelocityTracker velocityTracker;
    public float lastTouchX, lastTouchY, lastPointerCount;
    public boolean isDragging;

    public TouchHandler(ClipImageView imageView, Context context) {
        this.imageView = imageView;
        this.scaleDetector = new ScaleGestureDetector(context, this);
        this.gestureDetector = new GestureDetector(context, this);
        // Touch slop for this device in pixels, the threshold ClipImageView's drag handling can
        // use.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (imageView.getDrawable() == null) {
            return true;
        }
        float scale = imageView.getScale();
        float factor = detector.getScaleFactor();
        // Clamped so the result stays between MIN_SCALE and MAX_SCALE.
        factor = Math.max(imageView.MIN_SCALE / scale, Math.min(factor, imageView.MAX_SCALE / scale));
        imageView.suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        imageView.centerImage();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (imageView.getDrawable() == null) {
            return true;
        }
        // At or above MID_SCALE a double tap goes back to MIN_SCALE. Below it, for example at
        // scale 1 with MID_SCALE 2, factor 2 zooms to MID_SCALE around the tap point.
        float target = imageView.getScale() < imageView.MID_SCALE ? imageView.MID_SCALE : imageView.MIN_SCALE;
        float factor = target / imageView.getScale();
        imageView.suppMatrix.postScale(factor, factor, e.getX(), e.getY());
        imageView.centerImage();
        return true;
    }
}
