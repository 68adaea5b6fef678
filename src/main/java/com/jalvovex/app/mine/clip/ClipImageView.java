/*
 * Shows an image through a matrix built from two parts. baseMatrix is set by fitImageToFrame on
 * the first layout that has a drawable, so the image covers a centered square frame; suppMatrix
 * collects the user's drag translations. onTouch feeds events to the TouchHandler's detectors and
 * tracks a multi-finger focus point in TouchHandler fields. On a drag it adds the delta to
 * suppMatrix and calls centerImage, which pushes the image back so it still covers the frame. The
 * frame side is the view width minus 36dp on each side, the same square that ClipView draws.
 */
package com.jalvovex.app.mine.clip;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import unnamed.TouchHandler;

public class ClipImageView extends ImageView implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    public final float MIN_SCALE = 1.0f;

    public final float MID_SCALE = 2.0f;

    public final float MAX_SCALE = 4.0f;

    /**
     * Holds the fit-to-frame scale and centering, and is rebuilt only by fitImageToFrame.
     */
    public final Matrix baseMatrix;

    public final Matrix drawMatrix;

    /**
     * Holds the user's translations on top of baseMatrix and is reset whenever the image is
     * refitted.
     */
    public final Matrix suppMatrix;

    public final RectF displayRect;

    /**
     * Scratch buffer for Matrix.getValues, reused so no array is allocated per call.
     */
    public final float[] matrixValues;

    public final TouchHandler touchHandler;

    /**
     * Set once fitting has started, so later layout passes do not refit and undo the user's drags.
     */
    public boolean initialized;

    /**
     * Side of the square crop frame in pixels; it stays 0 until fitImageToFrame computes it from
     * the view width.
     */
    public int frameSize;

    public int borderMargin;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        baseMatrix = new Matrix();
        drawMatrix = new Matrix();
        suppMatrix = new Matrix();
        displayRect = new RectF();
        matrixValues = new float[9];
        // ScaleType MATRIX makes ImageView draw with the matrix passed to setImageMatrix instead
        // of fitting the image itself.
        super.setScaleType(ScaleType.MATRIX);
        setOnTouchListener(this);
        touchHandler = new TouchHandler(this, context);
    }

    /**
     * @return 平移/缩放后的最终矩阵
     */
    private Matrix getDisplayMatrix() {
        // The base matrix is applied first and the supp matrix after it, so drags act in view
        // coordinates on the already fitted image. The same drawMatrix instance is returned on
        // each call, so its value changes the next time this runs.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    public final void centerImage() {
        // The drawable's intrinsic bounds are mapped through the current matrix to find where the
        // image sits on screen; with no drawable, only the matrix is reapplied.
        final Matrix tempMatrix = getDisplayMatrix();
        RectF rect = displayRect;
        Drawable drawable = getDrawable();
        if (null == drawable) {
            rect = null;
        } else {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tempMatrix.mapRect(rect);
        }

        if (null != rect) {
            final int viewWidth = getWidth();
            final int viewHeight = getHeight();
            final float size = frameSize;
            // 方形裁剪框上下左右边界，与 ClipView 绘制的取景框计算一致
            float topDiff = 0.0f;
            float bottomDiff = 0.0f;
            float leftDiff = 0.0f;
            float rightDiff = 0.0f;

            // Example: a 372x600 view with frame 300 gives crop edges top 150, bottom 450, left 36
            // and right 336. An image whose left edge sits at 50 gets leftDiff -14, which moves it
            // 14px left so the frame edge stays covered.
            final float cropTop = (viewHeight - size) / 2;
            final float cropBottom = (viewHeight + size) / 2;
            final float cropLeft = (viewWidth - size) / 2;
            final float cropRight = (viewWidth + size) / 2;
            if (rect.top > cropTop) {
                topDiff = cropTop - rect.top;
            }

            if (rect.bottom < cropBottom) {
                bottomDiff = cropBottom - rect.bottom;
            }

            if (rect.left > cropLeft) {
                leftDiff = cropLeft - rect.left;
            }

            if (rect.right < cropRight) {
                rightDiff = cropRight - rect.right;
            }

            // 下边、右边的修正优先于上边、左边
            suppMatrix.postTranslate(rect.right < cropRight ? rightDiff : leftDiff,
                    rect.bottom < cropBottom ? bottomDiff : topDiff);
        }

        setImageMatrix(getDisplayMatrix());
    }

    /**
     * 将图片按「裁剪框包络」的最小缩放铺满取景区，再居中
     */
    public final void fitImageToFrame() {
        final Drawable drawable = getDrawable();
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        // Without a drawable or a measured size nothing is fitted and initialized stays false, so
        // the next global layout tries again.
        if ((null == drawable) || (viewWidth == 0) || (viewHeight == 0)) {
            return;
        }

        if (frameSize <= 0) {
            // The 36dp margin is rounded the same way as ClipView's borderDistance, so both
            // compute the same square.
            borderMargin = Math.round(36f * getResources().getDisplayMetrics().density);
            frameSize = Math.max(0, viewWidth - 2 * borderMargin);
        }

        final int intrinsicWidth = drawable.getIntrinsicWidth();
        final int intrinsicHeight = drawable.getIntrinsicHeight();

        initialized = true;

        baseMatrix.reset();

        // Only the shorter side is checked, and the image is only ever scaled up, never down. A
        // 200x400 image with frame 300 gets scale 1.5 and becomes 300x600.
        float scale = 1.0f;
        if (intrinsicWidth <= intrinsicHeight) {
            if (intrinsicWidth < frameSize) {
                scale = frameSize * 1.0f / intrinsicWidth;
                baseMatrix.postScale(scale, scale);
            }
        } else {
            if (intrinsicHeight < frameSize) {
                scale = frameSize * 1.0f / intrinsicHeight;
                baseMatrix.postScale(scale, scale);
            }
        }
        float scaledWidth = intrinsicWidth * scale;
        float scaledHeight = intrinsicHeight * scale;

        // 若缩放后任一边小于裁剪框边长，则整体放大到刚好能铺满正方形框
        if (scaledWidth < frameSize || scaledHeight < frameSize) {
            // If either side is still under frameSize, the larger of the two ratios is multiplied
            // into scale, so both sides reach at least frameSize; this result replaces the first
            // scale.
            final float fitScale = Math.max(frameSize / scaledWidth, frameSize / scaledHeight) * scale;
            baseMatrix.reset();
            baseMatrix.postScale(fitScale, fitScale);
            scaledHeight = intrinsicHeight * fitScale;
            scaledWidth = intrinsicWidth * fitScale;
        }

        // Centering uses the scaled size: a 300x600 image in a 372x600 view is offset by 36 and 0,
        // which puts it exactly on the frame's left and right edges.
        baseMatrix.postTranslate((viewWidth - scaledWidth) / 2.0F, (viewHeight - scaledHeight) / 2.0F);
        // Clearing suppMatrix drops any earlier drags, so a refit always starts centered.
        suppMatrix.reset();
        setImageMatrix(getDisplayMatrix());
    }

    public final float getScale() {
        // Reads only suppMatrix's X scale, so the fit scale held in baseMatrix is not included.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This global layout listener triggers the first fit once the view has a size. It is
        // removed on detach so it stops firing for a detached view.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public final void onGlobalLayout() {
        if (!initialized) {
            fitImageToFrame();
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        TouchHandler handler = touchHandler;
        ClipImageView imageView = handler.imageView;
        // Both detectors see every event before the drag logic runs.
        handler.scaleDetector.onTouchEvent(event);
        handler.gestureDetector.onTouchEvent(event);

        // 以所有手指的平均位置作为拖动焦点
        int pointerCount = event.getPointerCount();
        // The focus point is the mean of all pointers: fingers at (100,100) and (200,300) give
        // (150,200).
        float sumX = 0.0f;
        float sumY = 0.0f;
        for (int index = 0; index < pointerCount; index++) {
            sumX += event.getX(index);
            sumY += event.getY(index);
        }
        float count = pointerCount;
        float focusX = sumX / count;
        float focusY = sumY / count;

        // 手指数变化时重置拖动起点
        if (count != handler.lastPointerCount) {
            handler.isDragging = false;
            if (handler.velocityTracker != null) {
                handler.velocityTracker.clear();
            }
            // Restarting from the new focus avoids a jump when a finger is added or lifted,
            // because the average position shifts at that moment.
            handler.lastTouchX = focusX;
            handler.lastTouchY = focusY;
        }
        handler.lastPointerCount = count;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (handler.velocityTracker == null) {
                    handler.velocityTracker = VelocityTracker.obtain();
                } else {
                    handler.velocityTracker.clear();
                }
                handler.velocityTracker.addMovement(event);
                handler.lastTouchX = focusX;
                handler.lastTouchY = focusY;
                handler.isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = focusX - handler.lastTouchX;
                float dy = focusY - handler.lastTouchY;
                // A drag starts only once the focus has moved at least touchSlop from the last
                // point. lastTouch is not updated before then, so small moves add up toward the
                // slop.
                if (!handler.isDragging) {
                    handler.isDragging = Math.sqrt(dy * dy + dx * dx) >= handler.touchSlop;
                }
                if (handler.isDragging && imageView.getDrawable() != null) {
                    // Each step translates by the delta and then centerImage clamps it, so a drag
                    // cannot move the image off the frame.
                    imageView.suppMatrix.postTranslate(dx, dy);
                    imageView.centerImage();
                    handler.lastTouchX = focusX;
                    handler.lastTouchY = focusY;
                    if (handler.velocityTracker != null) {
                        handler.velocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zeroing the count makes the next ACTION_DOWN's count differ from it, so the drag
                // start is reset again there.
                handler.lastPointerCount = 0.0f;
                if (handler.velocityTracker != null) {
                    handler.velocityTracker.recycle();
                    handler.velocityTracker = null;
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
