/*
 * Both halves of the photo viewer's load share this class. A kind 1 instance runs the load, then
 * posts to activity.handler either a MainThreadTask with the photos or a kind 2 copy of itself
 * carrying the error text. Only the failure half clears activity.loading and the spinner.
 */
package unnamed;

import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.OnlinePhotoActivity;
import com.jalvovex.app.player.MediaPlayRepository;

import java.util.List;

/**
 * Kind 1 loads the album's photos at quality hd on the viewer's executor; MainThreadTask 6 shows
 * them from index start. A load that fails or finds no photos ends in kind 2 on the main thread,
 * which shows the reason and closes a viewer that has nothing to show.
 */
public final class AlbumLoadTask implements Runnable {
    public final OnlinePhotoActivity activity;
    public final int hd;
    public final int start;
    public final int kind;
    public final String message;

    public AlbumLoadTask(OnlinePhotoActivity activity, int hd, int start, int kind) {
        this(activity, hd, start, kind, null);
    }

    public AlbumLoadTask(OnlinePhotoActivity activity, int hd, int start, int kind, String message) {
        this.activity = activity;
        this.hd = hd;
        this.start = start;
        this.kind = kind;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            String message = null;
            try {
                List photos = new MediaPlayRepository(activity).loadPhotos(this.hd, activity.albumId);
                // A null list is treated as a failure with no message, so the default empty-photos
                // text is shown.
                if (photos != null) {
                    activity.handler.post(new MainThreadTask(activity, photos, this.start, 6));
                    return;
                }
            } catch (Throwable e) {
                // loadPhotos throws the server's msg when it answers with an error object.
                message = e.getMessage();
            }
            // hd and start are passed along unchanged. The kind 2 copy uses only the message.
            activity.handler.post(new AlbumLoadTask(activity, this.hd, this.start, 2, message));
            return;
        }
        // Cleared before the finishing check, so the flags are reset even when the viewer is
        // closing.
        activity.loading = false;
        activity.showLoading(false);
        if (activity.isFinishing()) return;
        ToastUtil.show(activity, this.message == null || this.message.isEmpty()
                ? activity.getString(R.string.play_photos_empty) : this.message, Toast.LENGTH_SHORT);
        // A viewer that already shows photos stays open. Only an empty one closes.
        if (activity.photos.isEmpty()) activity.finish();
    }
}
