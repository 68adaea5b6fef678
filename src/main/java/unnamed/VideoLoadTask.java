package unnamed;

import android.os.Handler;

import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.entity.Video;

import java.util.ArrayList;

/**
 * Loads the video at index off the main thread. Then it posts either the video with its title and
 * label, or the error, to the activity's main handler.
 */
public final class VideoLoadTask implements Runnable {

    public final AlbumDetailActivity activity;
    public final ArrayList videos;
    public final int index;
    public final String title;
    public final String label;

    public VideoLoadTask(AlbumDetailActivity albumDetailActivity, ArrayList videos, int index, String title, String label) {
        this.activity = albumDetailActivity;
        this.videos = videos;
        this.index = index;
        this.title = title;
        this.label = label;
    }

    @Override
    public final void run() {
        AlbumDetailActivity albumDetailActivity = this.activity;
        ArrayList videos = this.videos;
        int index = this.index;
        String title = this.title;
        String label = this.label;
        int initialFlag = AlbumDetailActivity.initialFlag;
        Handler handler = albumDetailActivity.mainHandler;
        try {
            Video video = albumDetailActivity.player.prepareVideo(albumDetailActivity, videos, index);
            // prepareVideo gives null when no play address can be built; that is a failed load.
            if (video == null) throw new IllegalStateException("no play address");
            handler.post(new MultiTaskRunnable(albumDetailActivity, video, title, label, 0));
        } catch (Throwable e) {
            handler.post(new AlbumDetailErrorTask(albumDetailActivity, e, 3));
        }
    }
}
