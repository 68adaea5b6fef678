package unnamed;

import com.jalvovex.app.entity.AlbumCover;

/** Told when a cover of an AlbumCoverAdapter is long-pressed. */
public interface PagingLoader {
    void onAlbumLongClick(AlbumCover cover);
}
