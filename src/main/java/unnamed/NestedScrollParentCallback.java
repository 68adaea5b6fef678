/*
 * Callbacks a nested-scrolling parent receives: start and acceptance of a nested scroll, a
 * pre-scroll with an array for reporting consumed distance, a scroll with consumed and unconsumed
 * distances, and stop, each tagged with an input type.
 */
package unnamed;

import android.view.View;

public interface NestedScrollParentCallback {
    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    void onNestedScrollAccepted(View child, View target, int axes, int type);

    boolean onStartNestedScroll(View child, View target, int axes, int type);

    void onStopNestedScroll(View target, int type);
}
