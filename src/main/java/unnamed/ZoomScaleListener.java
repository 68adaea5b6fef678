/*
 * Pinch-zoom listener that scales the image view's support matrix around the gesture focus and
 * keeps the total scale between 1 and the view's maxScale, then recenters the image.
 */
package unnamed;

import android.view.ScaleGestureDetector;

import com.jalvovex.app.widget.ZoomableImageView;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ZoomableImageView imageView;

    public ZoomScaleListener(ZoomableImageView imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // A NaN, infinite or zero factor is ignored, and returning false reports the event as not
        // handled.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor) || scaleFactor == 0.0f) {
            return false;
        }
        float currentScale = imageView.getScale();
        float newScale = currentScale * scaleFactor;
        // Clamp the resulting scale to [1, maxScale]
        if (newScale < 1.0f) {
            // Example: current 1.5 and factor 0.5 give 0.75, so the factor becomes 1/1.5, about
            // 0.667, and the scale lands on 1.
            scaleFactor = 1.0f / currentScale;
        } else if (newScale > imageView.maxScale) {
            // Example: maxScale 3, current 2.5 and factor 1.5 give 3.75, so the factor becomes 1.2
            // and the scale lands on 3.
            scaleFactor = imageView.maxScale / currentScale;
        }
        imageView.suppMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        // Recenters after each step so the scaled image stays positioned.
        imageView.centerImage();
        return true;
    }
}
