/*
 * Callback for long presses on a cover in an AlbumCoverAdapter, given the pressed AlbumCover.
 */
package unnamed;

import com.jalvovex.app.entity.AlbumCover;

/** Told when a cover of an AlbumCoverAdapter is long-pressed. */
public interface AlbumLongClickListener {
    void onAlbumLongClick(AlbumCover cover);
}
