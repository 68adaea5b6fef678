/*
 * Pairs one fixed record reference with the changing figures of its download, such as status,
 * progress, byte counts, speed and timing, all public fields changed in place.
 */
package unnamed;

/**
 * A DownloadRecord with its state in DownloadService. Status: 0 pending, 1 waiting,
 * 2 downloading, 3 paused or failed, 4 done.
 */
public final class DownloadTask {
    public final DownloadRecord record;
    public int status;
    public int progress;
    public long expectedBytes;
    public long downloadedBytes;
    /** Bytes per second. */
    public long speed;
    public long sortOrder;
    public long updatedAt;
    public long createdAt;
    public long finishedAt;
    public long etaMs;
    public int queueIndex;
    public int errorCode;
    public int retryCount;
    public int totalCount;
    public int completedFiles;
    public String message;
    public String note;

    public DownloadTask(DownloadRecord record) {
        this.record = record;
    }

    /** Videos and series episodes play; photo and gif albums open. */
    public final boolean isMedia() {
        // Types 1 and 2 count as media; 0, 3 and any other type do not.
        return record.type == 1 || record.type == 2;
    }
}
