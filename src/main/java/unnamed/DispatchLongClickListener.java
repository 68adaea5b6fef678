/*
 * Forwards a long press on a row to the adapter's own callback, using kind to choose how adapter
 * and item are cast.
 */
package unnamed;

import android.view.View;

import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.entity.Model;

/**
 * Long press on a list row. Kind 0: a cover of an AlbumCoverAdapter, handled by its sectionLoader
 * when one is set. Any other kind: a model card of a FeedAdapter, handled by its listener.
 */
public final class DispatchLongClickListener implements View.OnLongClickListener {
    public final Object adapter;
    public final Object item;
    public final int kind;

    public DispatchLongClickListener(Object adapter, Object item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        // kind must match the objects given: kind 0 with a FeedAdapter, or any other kind with an
        // AlbumCoverAdapter, throws ClassCastException here.
        if (this.kind == 0) {
            AlbumLongClickListener loader = ((AlbumCoverAdapter) this.adapter).sectionLoader;
            // false tells the view the press was not consumed, so nothing claims the long press
            // when no loader is set.
            if (loader == null) return false;
            loader.onAlbumLongClick((AlbumCover) this.item);
            return true;
        }
        ModelCallback callback = ((FeedAdapter) this.adapter).listener;
        return callback != null && callback.onModelLongClick((Model) this.item);
    }
}
