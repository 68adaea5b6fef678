/*
 * Adjusts LinearSmoothScroller's alignment, visibility and speed hooks according to one mode fixed
 * at construction. Mode 1 centres the target view in its box and asks for SNAP_TO_ANY vertically.
 * Mode 0 returns zero offsets and a null scroll vector. Mode 2 changes only the per-pixel speed.
 * Any other value defers to the superclass in every override.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * 按滚动模式切换行为的 Smooth Scroller
 * <p>
 * 滚动模式：
 * 0 = 不做可见性调整，也不提供滚动向量
 * 1 = 居中对齐
 * 2 = 自定义滚动速度
 */
public final class CarouselSmoothScroller extends LinearSmoothScroller {

    /**
     * Read by every override on each call, and final, so a scroller keeps one behaviour for its
     * whole run.
     */
    public final int mScrollMode;

    /**
     * 供 CarouselLayoutManager 使用，滚动模式固定为 0
     */
    public CarouselSmoothScroller(CarouselLayoutManager layoutManager, Context context) {
        super(context);
        mScrollMode = 0;
    }

    /**
     * @param scrollMode 滚动模式（见类说明）
     */
    public CarouselSmoothScroller(Context context, int scrollMode) {
        super(context);
        mScrollMode = scrollMode;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // 居中对齐：让视图中心与容器中心重合
        if (mScrollMode == 1) {
            // Integer division truncates both centres. For example, view 10..50 in box 0..100
            // gives centres 30 and 50, so the result is +20. snapPreference is not consulted in
            // this mode.
            int viewCenter = (viewStart + viewEnd) / 2;
            int boxCenter = (boxStart + boxEnd) / 2;
            return boxCenter - viewCenter;
        }
        return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
    }

    @Override
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        // 模式 0 不做可见性调整
        if (mScrollMode == 0) {
            // Mode 0 makes both this and calculateDyToMakeVisible() return 0 without consulting the superclass.
            return 0;
        }
        return super.calculateDxToMakeVisible(view, snapPreference);
    }

    @Override
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        if (mScrollMode == 0) {
            return 0;
        }
        return super.calculateDyToMakeVisible(view, snapPreference);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // 模式 0 不提供滚动向量
        if (mScrollMode == 0) {
            // With a null vector, LinearSmoothScroller has no direction to search in, so it jumps
            // straight to the target position and stops instead of animating.
            return null;
        }
        return super.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected int getVerticalSnapPreference() {
        // Only mode 1 returns SNAP_TO_ANY here. Other modes defer to the superclass.
        if (mScrollMode == 1) {
            return SNAP_TO_ANY;
        }
        return super.getVerticalSnapPreference();
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // 每英寸耗时 100ms 换算为每像素耗时
        if (mScrollMode == 2) {
            // densityDpi is pixels per inch, so 100 / dpi is milliseconds per pixel. At 480 dpi
            // that is about 0.208 ms, so a 480 px scroll takes roughly 100 ms.
            return 100f / displayMetrics.densityDpi;
        }
        return super.calculateSpeedPerPixel(displayMetrics);
    }
}
