/*
 * Handles a pick in an album-detail list dialog. Action 0 builds a download record for the chosen
 * video and shows the resulting message in a toast. Any other action asks the activity to play the
 * list from the chosen position. Both paths dismiss the dialog before doing anything else.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.entity.Album;
import com.jalvovex.app.entity.Video;

import java.util.ArrayList;

public final class AlbumDetailDialogListener implements DialogClickCallback {
    // Selects which dialog action this listener performs
    public final int action;
    public final AlbumDetailActivity activity;
    /**
     * Raw list that the `which` index from the dialog points into; both actions read it.
     */
    public final ArrayList videos;

    public AlbumDetailDialogListener(AlbumDetailActivity activity, ArrayList videos, int action) {
        this.action = action;
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public final void onItemSelected(Dialog dialog, int which, String label) {
        switch (this.action) {
            case 0:
                dialog.dismiss();
                // An index outside the list only dismisses the dialog: no download record, no
                // toast.
                if (which >= 0 && which < videos.size()) {
                    Album album = activity.album;
                    // The toast text is whatever describe returns for the record built from the
                    // album and the chosen video.
                    String message = StringUtils.describe(activity, StringUtils.buildDownloadRecord(activity, album, (Video) videos.get(which)));
                    // The background thread named album-dr starts only when that text equals the
                    // download_queued string, and only for an album id above 0. It gets the
                    // application context, the id and 1.
                    if (activity.getString(R.string.download_queued).equals(message)) {
                        long id = album.getId();
                        if (id > 0L) {
                            new Thread(new BackgroundTask(activity.getApplicationContext(), id, 1), "album-dr").start();
                        }
                    }
                    ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
                    break;
                }
                break;
            default:
                dialog.dismiss();
                // The key passed with the list is the album id followed by "_0", so album id 42
                // gives "42_0".
                activity.requestPlay(videos, which, activity.album.getAlbumname(), activity.album.getId() + "_0");
                break;
        }
    }
}
