/*
 * One object serves the tab bar, pull-to-refresh and the album grid's tap and long press, and all
 * of them act on the same fragment.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.fav.FavAlbumFragment;

/**
 * Events of the favourites tab: a tab change or a pull reloads the first page, a tap opens the
 * album, a long press asks whether to remove it from the favourites.
 */
public final class FavAlbumListener implements ModeChangeListener, SwipeRefreshLayout.OnRefreshListener, AlbumCoverListener, AlbumLongClickListener {
    public final FavAlbumFragment fragment;

    public FavAlbumListener(FavAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onModeChanged(int mode) {
        // The index is stored before reload, because FavAlbumLoadTask drops any page whose filter
        // no longer equals filterIndex.
        this.fragment.filterIndex = mode;
        this.fragment.reload();
    }

    @Override
    public final void onRefresh() {
        this.fragment.reload();
    }

    @Override
    public final void onAlbumClick(AlbumCover cover) {
        // requireContext throws if the fragment is detached when the tap arrives.
        StringUtils.openAlbum(this.fragment.requireContext(), cover);
    }

    @Override
    public final void onAlbumLongClick(AlbumCover cover) {
        AppDialog dialog = new AppDialog(this.fragment.requireContext());
        dialog.setTitle(this.fragment.getString(R.string.fav_unfav_confirm));
        // Cancel gets no listener; only OK carries the cover, to DialogButtonListener kind 4.
        dialog.setNegativeButton(this.fragment.getString(R.string.cancel), null);
        dialog.setPositiveButton(this.fragment.getString(R.string.ok), new DialogButtonListener(this.fragment, cover, 4));
        dialog.show();
    }
}
