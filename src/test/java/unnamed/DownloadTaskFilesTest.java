/*
 * Checks DownloadFiles' task files under Robolectric: a DownloadTask is saved twice, listed and
 * read back, its folder's pictures are counted by markCompleted, and an unreadable task file gives
 * null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Download tasks survive a restart: saved next to their files, listed and read back. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskFilesTest {

    @Test
    public void savedTaskIsListedAndReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadRecord record = new DownloadRecord();
        record.id = 42;
        record.type = 0;
        record.name = "album";
        DownloadTask task = new DownloadTask(record);
        task.status = 3;
        task.createdAt = 1700000000000L;
        // Saved twice with different status, yet the list must hold one file and read back the
        // later status, so a second save replaces the first instead of adding another.
        DownloadFiles.saveTask(context, task);
        task.status = 1;
        DownloadFiles.saveTask(context, task);

        ArrayList<File> files = DownloadFiles.listTaskFiles(context);
        assertEquals(1, files.size());
        DownloadTask read = DownloadFiles.readTask(files.get(0));
        assertEquals(record.key(), read.record.key());
        assertEquals(1, read.status);
        // The file time stays the creation time: TaskComparator's queue order.
        assertEquals(1700000000000L, files.get(0).lastModified());

        // A finished photo album counts its pictures.
        File folder = files.get(0).getParentFile();
        // Two one-byte .jpg files in the task's folder; markCompleted must count both into
        // completedFiles.
        new FileWriter(new File(folder, "0000.jpg")).append("x").close();
        new FileWriter(new File(folder, "0001.jpg")).append("x").close();
        DownloadFiles.markCompleted(read, folder);
        assertEquals(2, read.completedFiles);

        File broken = new File(folder, "broken.task");
        new FileWriter(broken).append("{not json").close();
        // An unparsable task file reads as null rather than throwing.
        assertNull(DownloadFiles.readTask(broken));
    }
}
