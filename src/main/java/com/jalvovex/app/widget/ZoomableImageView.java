/*
 * Extends an AppCompat image view with optional pinch zoom and drag panning. When zoom is on, the
 * scale type is MATRIX and the applied matrix is baseMatrix, a fit-center placement computed from
 * view and image size, followed by suppMatrix, which holds the user's zoom and pan. Each touch
 * goes to a ScaleGestureDetector and a GestureDetector built with this view, then to
 * onTouchEvent's own one-finger drag. Changes made in this class end in centerImage, which clamps
 * or centers the result and applies it. Ancestors are told not to intercept touches while the
 * image is zoomed or a second finger is down.
 */
package com.jalvovex.app.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ImageGestureListener;
import unnamed.LogUtil;
import unnamed.ZoomScaleListener;

// 可缩放的图片控件 - 支持双指 pinch 捏合放大缩小、拖拽平移
public class ZoomableImageView extends AppCompatImageView  {


    // 初始显示时的基准矩阵（fitCenter 效果）
    public final Matrix baseMatrix = new Matrix();

    // 当前完整变换矩阵
    public final Matrix drawMatrix = new Matrix();
    // 用于对 baseMatrix 进行的缩放和平移的矩阵
    public final Matrix suppMatrix = new Matrix();
    // 临时存放矩阵数值
    public final float[] matrixValues = new float[9];
    // 临时矩形
    public final RectF displayRect = new RectF();

    /**
     * Zoom limit relative to the fitted size, since getScale reads only suppMatrix; setMaxScale
     * accepts only values above 1.75 and logs and ignores the rest.
     */
    public float maxScale = 5.0f;

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    // 触摸相关
    public float lastX, lastY;
    /**
     * Set once one move exceeds touchSlop, measured between consecutive move events because lastX
     * and lastY are updated on every move, dragging or not.
     */
    public boolean dragging;
    /**
     * Id of the finger that drives panning; between gestures it is INVALID_POINTER_ID, so
     * findPointerIndex returns -1 and the move handler pans nothing.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    public int touchSlop;
    public boolean zoomEnabled;

    public ZoomableImageView(Context context) {
        super(context);
        initDetectors(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initDetectors(context);
    }



    public final void initDetectors(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));

        gestureDetector = new GestureDetector(context, new ImageGestureListener(this,2));


    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the fit depends on view size, so baseMatrix is rebuilt while suppMatrix keeps the
        // current zoom and pan.
        super.onSizeChanged(w, h, oldw, oldh);
        if (zoomEnabled) {
            fitToView();
        }
    }



    /**
     * 设置是否开启缩放功能。
     * 关闭后图片恢复 FIT_CENTER 默认显示，触摸交由默认处理。
     * 开启后图片支持双指捏合缩放、拖拽平移。
     */
    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
        if (!enabled) {
            // 关闭时恢复到默认状态
            suppMatrix.reset();
            setScaleType(ImageView.ScaleType.FIT_CENTER);
            setImageMatrix(new Matrix());
        } else {
            setScaleType(ImageView.ScaleType.MATRIX);
            suppMatrix.reset();
            // 重新适配视图
            fitToView();
        }
    }

    /**
     * 将图片适配到 View 中心，等同于 FIT_CENTER 效果
     */
    public final void fitToView() {
        Drawable drawable = getDrawable();
        // Before layout (zero size) or without an image this returns early, and the matrices keep
        // their old values until a later size change or new drawable.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) return;

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();

        // Drawables without an intrinsic size, such as a ColorDrawable, report -1 and cannot be
        // fitted.
        if (drawableWidth <= 0 || drawableHeight <= 0) return;

        baseMatrix.reset();

        // Example: a 1080x1920 view and a 540x540 image give scale min(2, 3.56) = 2, dx = (1080 -
        // 1080) / 2 = 0 and dy = (1920 - 1080) / 2 = 420, so the image fills the width and is
        // vertically centered.
        float scale = Math.min((float) viewWidth / drawableWidth,
                (float) viewHeight / drawableHeight);
        baseMatrix.postScale(scale, scale);

        float dx = (viewWidth - drawableWidth * scale) / 2f;
        float dy = (viewHeight - drawableHeight * scale) / 2f;
        baseMatrix.postTranslate(dx, dy);

        centerImage();
    }

    /**
     * 修正平移：图片小于 View 时居中，大于 View 时贴合边缘
     */
    public final void centerImage() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;

        RectF rect = getDisplayRect();
        if (rect == null) return;

        float dx = 0, dy = 0;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float rectWidth = rect.width();
        float rectHeight = rect.height();

        // Per axis, a rect no larger than the view is centered, and a larger one moves only to
        // close a gap at an edge; for example, with a view height of 1920 and a rect 3000 high
        // whose top is at 50, dy = -50 brings the top to 0.
        if (rectHeight <= viewHeight) {
            dy = (viewHeight - rectHeight) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }

        if (rectWidth <= viewWidth) {
            dx = (viewWidth - rectWidth) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }

        // The correction goes into suppMatrix rather than drawMatrix, so it carries into the next
        // drag or zoom step.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * 获取当前图片在 View 中的实际显示矩形
     */
    private RectF getDisplayRect() {
        // Maps the image bounds through base and then supp; the returned RectF is the shared
        // displayRect field, overwritten by the next call, and drawMatrix is rebuilt as a side
        // effect.
        Drawable drawable = getDrawable();
        if (drawable == null) return null;

        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        displayRect.set(0, 0, drawableWidth, drawableHeight);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }

        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                // 如果当前处于放大状态，请求父容器不拦截触摸事件
                if (getScale() > 1.01f) {
                    disallowParentIntercept(true);
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // 多指按下，确保父容器不拦截
                disallowParentIntercept(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // 多指操作（缩放中）时，保持父容器禁止拦截
                if (scaleDetector.isInProgress()) {
                    disallowParentIntercept(true);
                    // The tracked finger's position is kept up to date, so a drag that follows the
                    // pinch starts from where it is now.
                    int scaleIndex = event.findPointerIndex(activePointerId);
                    if (scaleIndex >= 0) {
                        lastX = event.getX(scaleIndex);
                        lastY = event.getY(scaleIndex);
                    }
                    return true;
                }

                int pointerIndex = event.findPointerIndex(activePointerId);
                // The tracked finger is not in this event, for example after ACTION_UP reset the
                // id, so the event is consumed without panning.
                if (pointerIndex < 0) return true;

                float x = event.getX(pointerIndex);
                float y = event.getY(pointerIndex);
                float dx = x - lastX;
                float dy = y - lastY;

                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }

                if (dragging) {
                    if (getScale() > 1.01f) {
                        // 放大状态下拖拽平移图片，并禁止父容器拦截
                        suppMatrix.postTranslate(dx, dy);
                        // Example: at scale 2, a drag of dx = 300 when the left edge is at -100
                        // moves the edge to 200, then centerImage shifts it by -200 so it stays at
                        // 0.
                        centerImage();
                        disallowParentIntercept(true);
                    } else {
                        // 未放大时允许父容器拦截
                        disallowParentIntercept(false);
                    }
                }

                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                int actionIndex = event.getActionIndex();
                int pointerId = event.getPointerId(actionIndex);
                if (pointerId == activePointerId) {
                    // The remaining finger takes over: index 1 if index 0 lifted, otherwise index
                    // 0. Its position is copied so the next delta does not jump.
                    int newIndex = actionIndex == 0 ? 1 : 0;
                    if (newIndex < event.getPointerCount()) {
                        activePointerId = event.getPointerId(newIndex);
                        lastX = event.getX(newIndex);
                        lastY = event.getY(newIndex);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                dragging = false;
                // 释放触摸，恢复父容器可以拦截的状态
                if (getScale() <= 1.01f) {
                    disallowParentIntercept(false);
                }
                break;
        }

        // Every event is consumed while zoom is on, so super.onTouchEvent and its click handling
        // never run in that state.
        return true;
    }

    /**
     * 获取当前缩放比例
     */
    public float getScale() {
        // Only the X scale of suppMatrix is read, so 1 means the fitted size whatever baseMatrix
        // scales by; all scaling applied in this class is uniform.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 设置最大缩放比例，默认值 5
     */
    public void setMaxScale(float maxScale) {
        if (maxScale <= 1.75f) {
            LogUtil.i("maxScale must be > mid scale " + 1.75f);
            return;
        }
        this.maxScale = maxScale;
        if (zoomEnabled && getScale() > maxScale) {
            // Shrinks by the ratio around the view center: at scale 4 with a new limit of 3 the
            // factor is 0.75, which brings the scale to 3.
            float scale = maxScale / getScale();
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            suppMatrix.postScale(scale, scale, cx, cy);
            centerImage();
        }
    }

    public float getMaxScale() {
        return maxScale;
    }

    /**
     * 禁止/允许所有上级容器拦截触摸事件。
     */
    public final void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        // Walks every ancestor up to the root, not just the direct parent.
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
            parent = parent.getParent();
        }

    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // super runs first so fitToView sees the new drawable. During construction zoomEnabled is
        // still false, so a drawable the superclass constructor sets from XML skips the matrix
        // fields, which are not yet initialized then.
        super.setImageDrawable(drawable);
        if (zoomEnabled) {
            suppMatrix.reset();
            fitToView();
        }
    }
}
