/*
 * Tests the answers StringUtils.enqueueDownload gives and what a finished album download opens.
 * The first enqueue of an album is queued, a repeat gets the "already" answer, and a list holding
 * 500 tasks refuses more. A finished album opened from the downloads screen passes only its photo
 * files to the viewer, not the cover saved for its thumbnail.
 */
package com.jalvovex.app.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivityTest;
import com.jalvovex.app.config.SystemConfigService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DownloadFiles;
import unnamed.DownloadRecord;
import unnamed.DownloadTask;
import unnamed.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadQueueFaultsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A photo album as AlbumDetailActivity queues it, cover url included. */
    private DownloadRecord album(long id, int fileCount) {
        // The cover URL is under the config service's bu base, fileCount is the number of photos,
        // and the directory is named after the id.
        DownloadRecord record = new DownloadRecord();
        record.id = id;
        record.name = "Album " + id;
        record.url = SystemConfigService.getInstance(app).getBuBaseUrl(app) + "img/album-" + id + ".png";
        record.type = 0;
        record.categoryId = 2;
        record.status = 1;
        record.source = 1;
        record.fileCount = fileCount;
        record.directory = String.valueOf(id);
        return record;
    }

    @Test
    public void enqueueAnswersAlreadyAndFull() {
        DownloadRecord record = album(101, 12);
        assertEquals(app.getString(R.string.download_queued), StringUtils.enqueueDownload(app, record));
        // Running the service on the start intent registers the task, so asking again for the same
        // record gets the "already" answer.
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertEquals(app.getString(R.string.download_already), StringUtils.enqueueDownload(app, record));

        // A guest's list holds 500 tasks at most.
        for (int i = 1; i < 500; i++) {
            DownloadTask done = new DownloadTask(album(1000 + i, 1));
            done.status = 4;
            DownloadFiles.saveTask(app, done);
        }
        assertEquals("The download list is full (500 tasks at most)", StringUtils.enqueueDownload(app, album(103, 8)));
    }

    @Test
    public void finishedAlbumOpensOnlyItsPhotosNotTheCover() throws Exception {
        DownloadRecord record = album(101, 12);
        StringUtils.enqueueDownload(app, record);
        Intent enqueue = shadowOf(app).getNextStartedService();
        DownloadService service = Robolectric.buildService(DownloadService.class, enqueue).create().startCommand(0, 1).get();
        DownloadTask task = service.tasks.get(record.key());
        // Waits until the task is finished and its cover has been written to a non-empty file at
        // thumbPath.
        LoginActivityTest.await(() -> task.status == 4 && task.record.thumbPath != null && new File(task.record.thumbPath).length() > 0);

        // Binds the downloads screen to this service instance so its list shows the task just run.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.row_act).performClick();
        // Exactly 12 paths, the album's photo count, so the cover file saved for thumbPath is not
        // among them.
        assertEquals(12, shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("local_paths").size());
    }
}
