package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.entity.Album;
import com.jalvovex.app.entity.Video;

import java.util.ArrayList;

/**
 * Handles a pick from a video list dialog on the album page. Action 0 queues a download, and any
 * other value starts playback at the picked index.
 */
public final class AlbumDetailDialogListener implements DialogClickCallback {
    // Selects which dialog action this listener performs
    public final int action;
    public final AlbumDetailActivity activity;
    public final ArrayList videos;

    public AlbumDetailDialogListener(AlbumDetailActivity albumDetailActivity, ArrayList arrayList, int i) {
        this.action = i;
        this.activity = albumDetailActivity;
        this.videos = arrayList;
    }

    @Override
    public final void onItemSelected(Dialog dialog, int i, String str) {
        int i2 = this.action;
        ArrayList arrayList = this.videos;
        AlbumDetailActivity activity = this.activity;
        switch (i2) {
            case 0:
                dialog.dismiss();
                // A pick outside the list only closes the dialog.
                if (i >= 0 && i < arrayList.size()) {
                    Album album = activity.album;
                    String describe = StringUtils.describe(activity, StringUtils.buildDownloadResult(activity, album, (Video) arrayList.get(i)));
                    // The background task starts only when the result text equals the queued
                    // message and the album id is positive.
                    if (activity.getString(R.string.download_queued).equals(describe)) {
                        long id = album.getId();
                        if (id > 0L) {
                            Context applicationContext = activity.getApplicationContext();
                            new Thread(new BackgroundTask(applicationContext, id, 1), "album-dr").start();
                        }
                    }
                    ToastUtil.show(activity, describe, 0);
                    break;
                }
                break;
            default:
                dialog.dismiss();
                // The play key is the album id followed by "_0".
                activity.requestPlay(arrayList, i, activity.album.getAlbumname(), activity.album.getId() + "_0");
                break;
        }
    }
}
