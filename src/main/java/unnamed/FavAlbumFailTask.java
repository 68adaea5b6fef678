/*
 * Runs after a favourites request fails and does nothing once the fragment is detached, because
 * requireContext would then throw.
 */
package unnamed;

import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.fav.FavAlbumFragment;

/** Failure on the favourites tab: kind 0 a page failed to load, any other kind a removal failed. */
public final class FavAlbumFailTask implements Runnable {
    public final FavAlbumFragment fragment;
    public final int kind;

    public FavAlbumFailTask(FavAlbumFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) return;
        if (this.kind == 0) {
            // For a failed page load, the loading flag, the load-more tip and the pull spinner are
            // all cleared, so the next pull or scroll can start a load.
            fragment.mLoading.set(false);
            fragment.setLoadMoreTipVisible(false);
            fragment.swipe.setRefreshing(false);
            ToastUtil.show(fragment.requireContext(), fragment.getString(R.string.load_failed), Toast.LENGTH_SHORT);
            return;
        }
        ToastUtil.show(fragment.requireContext(), fragment.getString(R.string.fav_failed), Toast.LENGTH_SHORT);
    }
}
