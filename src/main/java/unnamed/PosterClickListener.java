/*
 * On click, it opens the album for the bound SubItem through StringUtils.openAlbum, passing the
 * item's title, album type and id along with the clicked view's context.
 */
package unnamed;

import android.view.View;

import com.jalvovex.app.entity.SubItem;

/** Opens the album of a feed poster or carousel page. */
public final class PosterClickListener implements View.OnClickListener {
    public final Object adapter;
    public final SubItem item;

    public PosterClickListener(Object adapter, SubItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        StringUtils.openAlbum(view.getContext(), this.item.getTitle(), this.item.getAlbumtype(), this.item.getId());
    }
}
