/*
 * Runs off the main thread because loadVideos and prepareVideo fetch and pick the addresses. Both
 * the result and any failure are posted back to the page's main handler.
 */
package unnamed;

import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.entity.AlbumItem;
import com.jalvovex.app.entity.Video;

import java.util.ArrayList;

/**
 * Loads the play addresses of one episode of a series on the executor and hands the first
 * playable video to MultiTaskRunnable 0, which starts the player. Kind 1 is the only kind.
 */
public final class AlbumItemTask implements Runnable {
    public final AlbumDetailActivity activity;
    public final AlbumItem item;
    public final int kind;

    public AlbumItemTask(AlbumDetailActivity activity, AlbumItem item, int kind) {
        this.activity = activity;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            ArrayList<Video> videos = activity.player.loadVideos(this.item.getItemIdx(), activity.albumId);
            Video video = videos == null ? null : activity.player.prepareVideo(activity, videos, 0);
            // An empty answer or no playable video ends in the same error path as a thrown error.
            if (video == null) throw new IllegalStateException("no play address");
            String name = this.item.getItemName();
            // The title is the album name plus the episode name, e.g. "Album" and "Part 2" give
            // "Album Part 2". Without an episode name it is the album name alone.
            String title = activity.album.getAlbumname() + (name == null || name.isEmpty() ? "" : " " + name);
            // The key joins the album id and the episode index, e.g. 57 and 3 give "57_3".
            activity.mainHandler.post(new MultiTaskRunnable(activity, video, title, activity.albumId + "_" + this.item.getItemIdx(), 0));
        } catch (Throwable e) {
            // Every failure, including the ones thrown above, goes to kind 3.
            activity.mainHandler.post(new AlbumDetailErrorTask(activity, e, 3));
        }
    }
}
