/*
 * Finds the page's view inside the home ViewPager2 and scrolls the first RecyclerView within it to
 * position 0. It does nothing when the pager, the page view or a list is not there.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.home.HomeMainFragment;

/** Scrolls the list on one page of the home channels back to its top. */
public final class ScrollRunnable implements Runnable {
    public final HomeMainFragment fragment;
    public final int page;

    public ScrollRunnable(HomeMainFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        if (fragment.viewPager == null || !(fragment.viewPager.getChildAt(0) instanceof RecyclerView)) {
            return;
        }
        // ViewPager2 keeps its pages in an inner RecyclerView, one item per page.
        RecyclerView.ViewHolder holder = ((RecyclerView) fragment.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(page);
        // Null when the inner list has no view for that page at the moment.
        RecyclerView list = holder == null ? null : findList(holder.itemView);
        if (list != null) {
            list.scrollToPosition(0);
        }
    }

    /**
     * Depth-first search: it returns the view itself if it is a RecyclerView, otherwise the first
     * one found among its descendants in child order, otherwise null.
     */
    public static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
