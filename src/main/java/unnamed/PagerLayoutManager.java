/*
 * Adapts LinearLayoutManager to a ViewPager2. It sizes the extra layout space from the pager's
 * offscreen page limit, reports each item's row or column to accessibility by the pager's
 * orientation, and refuses child requests to bring a rectangle on screen.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerLayoutManager extends LinearLayoutManager{
    public final ViewPager2 pager;

    public PagerLayoutManager(ViewPager2 pager){
        super(1);
        this.pager = pager;
    }

    @Override
    public final void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        ViewPager2 pager = this.pager;
        int offscreenPageLimit = pager.getOffscreenPageLimit();
        // -1 is ViewPager2's default offscreen limit, so the superclass's own extra space is used.
        if (offscreenPageLimit == -1) {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace);
            return;
        }
        // Otherwise both sides get limit times page size; for example a limit of 2 with 1080-pixel
        // pages keeps 2160 pixels laid out before and after the visible page.
        int pageSize = offscreenPageLimit * pager.getPageSize();
        extraLayoutSpace[0] = pageSize;
        extraLayoutSpace[1] = pageSize;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(RecyclerView.Recycler recycler, RecyclerView.State state, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(recycler, state, info);
        this.pager.t.getClass();
    }

    @Override
    public final void onInitializeAccessibilityNodeInfoForItem(RecyclerView.Recycler recycler, RecyclerView.State state, View host, AccessibilityNodeInfoCompat info) {
        // In ViewPager2, orientation 1 is vertical and 0 horizontal, so the host's position from
        // LayoutHelper becomes the row for a vertical pager and the column for a horizontal one,
        // and the other index stays 0.
        ViewPager2 pager = (ViewPager2) this.pager.t.d;
        int row;
        if (pager.getOrientation() == 1) {
            pager.g.getClass();
            row = LayoutHelper.getPosition(host);
        } else {
            row = 0;
        }
        int column;
        if (pager.getOrientation() == 0) {
            pager.g.getClass();
            column = LayoutHelper.getPosition(host);
        } else {
            column = 0;
        }
        // Each item spans one row and one column and is not marked as a heading.
        info.setItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(row, 1, column, 1, false));
    }

    @Override
    public final boolean performAccessibilityAction(RecyclerView.Recycler recycler, RecyclerView.State state, int action, Bundle args) {
        this.pager.t.getClass();
        return super.performAccessibilityAction(recycler, state, action, args);
    }

    @Override
    public final boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Returning false without calling the superclass means focus-driven requests never scroll
        // the pager to a child.
        return false;
    }
}
