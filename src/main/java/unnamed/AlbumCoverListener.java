/*
 * Callback for taps on a cover in an AlbumCoverAdapter, given the tapped AlbumCover.
 */
package unnamed;

import com.jalvovex.app.entity.AlbumCover;

/** Told when a cover of an AlbumCoverAdapter is tapped; without one the album opens. */
public interface AlbumCoverListener {
    void onAlbumClick(AlbumCover cover);
}
