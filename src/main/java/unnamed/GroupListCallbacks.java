/*
 * Passes the fragment up to FragmentHolder so group cards can open their next screen from it, and
 * keeps a typed copy for the refresh call.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvovex.app.home.GroupListFragment;

/** Pull-to-refresh of the home group list, and the fragment its group cards open groups from. */
public final class GroupListCallbacks extends FragmentHolder implements SwipeRefreshLayout.OnRefreshListener {
    public final GroupListFragment listFragment;

    public GroupListCallbacks(GroupListFragment fragment) {
        super(fragment);
        this.listFragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // Reloading is left entirely to the fragment; this class keeps no state of its own.
        this.listFragment.onRefreshRequested();
    }
}
