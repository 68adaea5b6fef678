/*
 * Answers the row buttons of DownloadActivity's list: it opens a finished download, pauses or
 * resumes one through DownloadService, and deletes one after a confirmation. A task is identified
 * to the service and to the delete dialog by record.key(). A selection change only refreshes the
 * page's edit bar.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.OnlinePhotoActivity;
import com.jalvovex.app.download.DownloadActivity;
import com.jalvovex.app.download.DownloadService;
import com.jalvovex.app.player.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/** Row actions of DownloadActivity's list. */
public final class AdapterListener implements DownloadListener {
    public final int kind;
    public final DownloadActivity activity;

    public AdapterListener(int kind, DownloadActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    /** Plays a downloaded video, or shows a downloaded album's files in the photo viewer. */
    @Override
    public final void onOpen(DownloadTask task) {
        DownloadRecord record = task.record;
        // Files are looked up in the record's download folder. Only files that exist are
        // collected.
        File dir = new File(PushDownloadHelper.getDownloadPath(activity, record));
        ArrayList<String> paths = new ArrayList<>();
        if (task.isMedia()) {
            // Same names as MediaDownloader.downloadVideoAlbum: "<name>" or "<base>_<part><ext>".
            String fileName = TextUtils.isEmpty(record.getFileName()) ? record.id + ".mp4" : record.getFileName();
            int dot = fileName.lastIndexOf('.');
            // A part count of 0 or 1 still runs once, with the plain name. With 3 parts,
            // "clip.mp4" gives clip_1.mp4, clip_2.mp4 and clip_3.mp4, and a name without a dot
            // gives clip_1 and so on.
            for (int part = 1; part <= Math.max(1, record.videoPartCount); part++) {
                String name = record.videoPartCount <= 1 ? fileName
                        : dot > 0 ? fileName.substring(0, dot) + "_" + part + fileName.substring(dot) : fileName + "_" + part;
                File file = new File(dir, name);
                if (file.isFile()) paths.add(file.getAbsolutePath());
            }
        } else {
            // Type 3 albums are read as GIFs and the rest as JPEGs. The paths are then sorted as
            // strings, so the viewer gets a fixed order.
            for (File file : DownloadFiles.listFilesBySuffix(dir, record.type == 3 ? ".gif" : ".jpg")) {
                paths.add(file.getAbsolutePath());
            }
            Collections.sort(paths);
        }
        // When no file is found, only a toast is shown and nothing opens.
        if (paths.isEmpty()) {
            ToastUtil.show(activity, activity.getString(R.string.download_no_file), Toast.LENGTH_SHORT);
            return;
        }
        Intent intent;
        if (task.isMedia()) {
            intent = new Intent(activity, VideoPlayerActivity.class);
            intent.putStringArrayListExtra("urls", paths);
            intent.putExtra("displayname", record.getTitle());
            // The record key goes along as videokey, the same key used for pause, resume and
            // delete.
            intent.putExtra("videokey", record.key());
        } else {
            intent = new Intent(activity, OnlinePhotoActivity.class);
            intent.putExtra("id", record.id);
            intent.putExtra("albumname", record.getTitle());
            intent.putStringArrayListExtra("local_paths", paths);
        }
        activity.startActivity(intent);
    }

    /** A running task is paused; a waiting, paused or failed one is (re)started. */
    @Override
    public final void onPauseResume(DownloadTask task) {
        Intent intent = new Intent(activity, DownloadService.class);
        // Status 2 is running. Every other status asks the service to resume.
        intent.setAction(task.status == 2 ? "com.jalvovex.app.download.PAUSE" : "com.jalvovex.app.download.RESUME");
        intent.putExtra("task_key", task.record.key());
        DownloadService.startServiceCompat(activity, intent);
    }

    /** Asks, then deletes this one task. */
    @Override
    public final void onMore(DownloadTask task) {
        // The delete listener takes a set of keys. Here it holds only this task's key.
        HashSet<String> keys = new HashSet<>();
        keys.add(task.record.key());
        AppDialog dialog = new AppDialog(activity);
        dialog.setTitle(activity.getString(R.string.download_delete_one));
        dialog.setNegativeButton(activity.getString(R.string.cancel), null);
        dialog.setPositiveButton(activity.getString(R.string.ok), new DialogButtonListener(activity, keys, 2));
        dialog.show();
    }

    @Override
    public final void onSelectionChanged() {
        activity.updateEditUi();
    }
}
