/*
 * Prepares the video at an index of a list through the activity's player when run. It posts the
 * outcome to the activity's main handler: a success runnable carrying the video, title and label,
 * or an error task for any throwable.
 */
package unnamed;

import android.os.Handler;

import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.entity.Video;

import java.util.ArrayList;

public final class VideoLoadTask implements Runnable {

    public final AlbumDetailActivity activity;
    public final ArrayList videos;
    public final int index;
    public final String title;
    public final String label;

    public VideoLoadTask(AlbumDetailActivity activity, ArrayList videos, int index, String title, String label) {
        this.activity = activity;
        this.videos = videos;
        this.index = index;
        this.title = title;
        this.label = label;
    }

    @Override
    public final void run() {
        AlbumDetailActivity activity = this.activity;
        ArrayList videos = this.videos;
        int index = this.index;
        String title = this.title;
        String label = this.label;
        Handler handler = activity.mainHandler;
        try {
            // Preparation runs on whichever thread executes this task; only the posted runnables
            // reach the handler's thread.
            Video video = activity.player.prepareVideo(activity, videos, index);
            // prepareVideo gives null when no play address can be built; that is a failed load.
            if (video == null) throw new IllegalStateException("no play address");
            handler.post(new MultiTaskRunnable(activity, video, title, label, 0));
        } catch (Throwable e) {
            handler.post(new AlbumDetailErrorTask(activity, e, 3));
        }
    }
}
