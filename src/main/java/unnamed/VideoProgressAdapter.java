/*
 * Maps one part's byte callbacks onto the whole task's progress. It grows task.expectedBytes as
 * part sizes become known, then passes the percent, byte counts and part position to the listener.
 */
package unnamed;

import java.util.ArrayList;

/** Turns the bytes of part index of a video into the video's overall progress. */
public final class VideoProgressAdapter implements ByteProgressCallback {
    public final ArrayList urls;
    public final DownloadTask task;
    /** Bytes of the parts before this one. */
    public final long baseline;
    public final int index;
    public final DownloadProgressListener progress;

    public VideoProgressAdapter(ArrayList urls, DownloadTask task, long baseline, int index, DownloadProgressListener progress) {
        this.urls = urls;
        this.task = task;
        this.baseline = baseline;
        this.index = index;
        this.progress = progress;
    }

    @Override
    public final void onProgress(long transferred, long total) {
        // Only ever raised, so a later smaller report cannot shrink the expected total.
        if (total > 0) task.expectedBytes = Math.max(task.expectedBytes, baseline + total);
        float part = total > 0 ? Math.min(1f, transferred / (float) total) : 0f;
        // With 4 urls, index 1 and 50 of 100 bytes, part is 0.5 and percent is (1.5 × 100 / 4) =
        // 37.
        int percent = (int) ((index + part) * 100f / urls.size());
        long done = baseline + transferred;
        // The total passed on is never below done, even while the part size is unknown.
        progress.onProgress(percent, done, Math.max(task.expectedBytes, done), index, urls.size());
    }
}
