/*
 * Wraps a ViewPager2 child and, while intercepting touches, decides whether its own parent may
 * take the gesture. On ACTION_DOWN it blocks the parent. On a move beyond touch slop it gives the
 * gesture to the parent if the move runs mostly across the pager's axis, or if the pager cannot
 * scroll any further in the direction of the drag. It always returns the FrameLayout's default, so
 * it only changes the parent's permission and does not take events itself.
 */
package com.jalvovex.app.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public class NestedScrollableHost extends FrameLayout {
    public final int touchSlop;
    /**
     * These are set only on ACTION_DOWN, so dx and dy measure from the start of the gesture.
     */
    public float lastX, lastY;

    public NestedScrollableHost(Context context) { this(context, null); }

    public NestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override public final boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewPager2 pager = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewPager2) { pager = (ViewPager2) child; break; }
        }

        // Nothing is done when there is no ViewPager2 child or when the parent is not a View.
        if (pager != null && getParent() instanceof View) {
            final boolean canScrollHorizontal = pager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL;
            final boolean canScrollVertical = pager.getOrientation() == ViewPager2.ORIENTATION_VERTICAL;

            // 仅在 ViewPager2 允许用户滑动时处理
            if (pager.isUserInputEnabled()) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = ev.getX(); lastY = ev.getY();
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        final float dx = ev.getX() - lastX, dy = ev.getY() - lastY;
                        // Movement along the pager's axis is halved, so a drag must clearly favour
                        // that axis before the pager keeps it.
                        final float sx = Math.abs(dx) * (canScrollHorizontal ? .5f : 1f);
                        final float sy = Math.abs(dy) * (canScrollVertical   ? .5f : 1f);
                        if (sx > touchSlop || sy > touchSlop) {
                            // True when the move runs across the pager's axis. For a horizontal
                            // pager, dx=40 and dy=10 give sx=20 and sy=10, so this is false and
                            // the else branch checks whether the pager can still scroll.
                            if (canScrollHorizontal == (sy > sx)) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            } else {
                                float delta = canScrollHorizontal ? dx : dy;
                                int dir = -1;
                                ViewPager2 child = null;
                                for (int i = 0; i < getChildCount(); i++) {
                                    View c = getChildAt(i);
                                    if (c instanceof ViewPager2) { child = (ViewPager2) c; break; }
                                }
                                // ViewPager2 answers for its inner RecyclerView
                                boolean canScroll = child == null ? false : canScrollHorizontal
                                        ? child.canScrollHorizontally(delta > 0 ? dir : -dir)
                                        : child.canScrollVertically(delta > 0 ? dir : -dir);
                                if (canScroll) getParent().requestDisallowInterceptTouchEvent(true);
                                else getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
