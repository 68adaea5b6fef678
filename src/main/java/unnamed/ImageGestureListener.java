/*
 * Handles only double taps, switching between fitted and zoomed by scaling the view's
 * supplementary matrix about the touch point and then re-centring.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalvovex.app.widget.ZoomableImageView;

/**
 * Gestures of a zoomable photo. A double tap zooms to 1.75x around the tapped point, or back to
 * the fitted size when the photo is already zoomed.
 */
public final class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ZoomableImageView imageView;
    public final int kind;

    public ImageGestureListener(ZoomableImageView imageView, int kind) {
        this.imageView = imageView;
        this.kind = kind;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        float scale = imageView.getScale();
        // The same 1.01 threshold as the drag handling tells a zoomed photo from a fitted one.
        float target = scale > 1.01f ? 1.0f : Math.min(1.75f, imageView.maxScale);
        // The factor is relative to the current scale: at 2.5, going back gives 0.4; at 1.0, going
        // in gives 1.75, or maxScale if that is lower.
        float factor = target / scale;
        imageView.suppMatrix.postScale(factor, factor, event.getX(), event.getY());
        // centerImage runs after the matrix change, so it works on the new scale.
        imageView.centerImage();
        // Returning true consumes the double tap.
        return true;
    }
}
