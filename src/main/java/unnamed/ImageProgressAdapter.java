/*
 * Created for each image of an album download. Turns that image's byte progress into an album-wide
 * percent and byte count and forwards both to the DownloadProgressListener.
 */
package unnamed;

import java.util.ArrayList;

/** Turns the bytes of image index of an album into the album's overall progress. */
public final class ImageProgressAdapter implements ByteProgressCallback {
    /** Bytes of this image last reported. */
    public final long[] cursor;
    public final int index;
    public final ArrayList urls;
    public final DownloadProgressListener progress;
    /** Bytes of the album before this image. */
    public final long baseline;
    public final DownloadTask task;

    public ImageProgressAdapter(long[] cursor, int index, ArrayList urls, DownloadProgressListener progress, long baseline, DownloadTask task) {
        this.cursor = cursor;
        this.index = index;
        this.urls = urls;
        this.progress = progress;
        this.baseline = baseline;
        this.task = task;
    }

    @Override
    public final void onProgress(long transferred, long total) {
        // Repeated reports of the same byte count are dropped; cursor is a one-slot array so the
        // latest value survives between calls.
        if (transferred == cursor[0]) return;
        cursor[0] = transferred;
        // An unknown total (0 or less) counts as no progress within this image; the fraction is
        // capped at 1.
        float part = total > 0 ? Math.min(1f, transferred / (float) total) : 0f;
        // Example: image index 2 of 5 at half done gives (2 + 0.5) × 100 / 5 = 50 percent.
        int percent = (int) ((index + part) * 100f / urls.size());
        long done = baseline + transferred;
        // The total reported never falls below the bytes already done, even when expectedBytes is
        // too small.
        progress.onProgress(percent, done, Math.max(task.expectedBytes, done), index, urls.size());
    }
}
