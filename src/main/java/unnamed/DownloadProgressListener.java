/*
 * A single callback carries every progress figure of one task, so a listener can update them all
 * together.
 */
package unnamed;

/**
 * Overall progress of one download task: percent, bytes done and expected, files done and total.
 * DialogButtonListener (kind 3) passes it on to DownloadService.
 */
public interface DownloadProgressListener {
    void onProgress(int percent, long bytesDone, long bytesTotal, int filesDone, int filesTotal);
}
