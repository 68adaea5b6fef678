/*
 * Tests the downloads screen with one finished photo album already on disk. It writes two one-byte
 * image files into the album's download directory and saves a finished task for them. It then
 * builds the real DownloadService and registers its binder, so the screen's bind reaches that
 * instance. Finally it checks the done tab's count and the row title, and that the row's action
 * opens the photo viewer with one local path per file.
 */
package com.jalvovex.app.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.OnlinePhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.DownloadFiles;
import unnamed.PushDownloadHelper;
import unnamed.DownloadRecord;
import unnamed.DownloadTask;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Test
    public void finishedAlbumIsListedAndOpensItsFilesInThePhotoViewer() throws Exception {
        DownloadRecord record = new DownloadRecord();
        record.id = 9;
        record.name = "Beach";
        record.type = 0;
        record.directory = "9";
        DownloadTask task = new DownloadTask(record);
        // Status 4 marks the task finished; finishedAt is set to now.
        task.status = 4;
        task.finishedAt = System.currentTimeMillis();
        File dir = new File(PushDownloadHelper.getDownloadPath(RuntimeEnvironment.getApplication(), record));
        dir.mkdirs();
        // The file names follow the zero-padded index pattern the downloader writes, 0000.jpg and
        // 0001.jpg.
        for (String name : new String[]{"0000.jpg", "0001.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(1);
            }
        }
        // The task is saved before the service is created, so it exists by the time the service
        // and the list look for downloads.
        DownloadFiles.saveTask(RuntimeEnvironment.getApplication(), task);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Registering the service's binder for its component makes the activity's bindService
        // connect to this very instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));

        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // Idling runs the service connection and the list update posted on the main thread before
        // anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        // The done tab's label is the resource text followed by the count in parentheses, here
        // "(1)".
        assertEquals(activity.getString(R.string.download_tab_done) + " (1)",
                ((TextView) activity.findViewById(R.id.tab_done_text)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler);
        assertEquals(1, list.getChildCount());
        assertEquals("Beach", ((TextView) list.getChildAt(0).findViewById(R.id.row_title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.row_act).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlinePhotoActivity.class.getName(), opened.getComponent().getClassName());
        // Two paths, one for each file written above.
        assertEquals(2, opened.getStringArrayListExtra("local_paths").size());
    }
}
