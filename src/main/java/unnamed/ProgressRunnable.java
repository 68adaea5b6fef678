/*
 * One runnable type covers three kinds of progress event, and the constructors fill in the kind.
 * The two-int form takes any kind, the one-int form is kind 1, and the DownloadService form is
 * kind 2. All fields are final, so each update needs a new instance. run dispatches on kind and
 * casts target to what that kind needs.
 */
package unnamed;

import com.jalvovex.app.download.DownloadService;

/**
 * Main-thread progress update, by kind: 0 tells an update download's callback its percent
 * (value), 1 shows the unfinished-download count (value) on every registered badge, 2 stores one
 * download task's progress in DownloadService and refreshes its notification and list.
 */
public final class ProgressRunnable implements Runnable {
    public final int kind;
    public final int value;
    public final Object target;
    public final String key;
    public final long bytesDone;
    public final long bytesTotal;
    public final int filesDone;
    public final int filesTotal;

    /**
     * The argument order here is value then kind, the reverse of the full constructor.
     */
    public ProgressRunnable(int value, int kind, Object target) {
        this(kind, value, target, null, 0, 0, 0, 0);
    }

    public ProgressRunnable(int count) {
        this(1, count, null, null, 0, 0, 0, 0);
    }

    public ProgressRunnable(DownloadService service, String key, int percent, long bytesDone, long bytesTotal, int filesDone, int filesTotal) {
        this(2, percent, service, key, bytesDone, bytesTotal, filesDone, filesTotal);
    }

    public ProgressRunnable(int kind, int value, Object target, String key, long bytesDone, long bytesTotal, int filesDone, int filesTotal) {
        this.kind = kind;
        this.value = value;
        this.target = target;
        this.key = key;
        this.bytesDone = bytesDone;
        this.bytesTotal = bytesTotal;
        this.filesDone = filesDone;
        this.filesTotal = filesTotal;
    }

    @Override
    public final void run() {
        // Any kind other than 0 and 1 takes the download-task path, so target must then be a
        // DownloadService.
        switch (this.kind) {
            case 0:
                ((UpdateProgressCallback) this.target).onProgress(this.value);
                return;
            case 1:
                for (BadgeListener listener : DownloadBadgeRegistry.listeners) {
                    listener.updateDownloadBadge(this.value);
                }
                return;
            default: {
                DownloadService service = (DownloadService) this.target;
                DownloadTask task = service.tasks.get(this.key);
                // A task removed while it was running gets no more updates.
                if (task == null) {
                    return;
                }
                long now = System.currentTimeMillis();
                // Speed is the bytes added since the last update over the time since then.
                if (task.updatedAt > 0 && now > task.updatedAt && this.bytesDone >= task.downloadedBytes) {
                    task.speed = (this.bytesDone - task.downloadedBytes) * 1000L / (now - task.updatedAt);
                }
                // The timestamp and byte count are written after the speed calculation, so the
                // next update measures from this one.
                task.updatedAt = now;
                // The percent is clamped to 0..100; for example, 130 is stored as 100.
                task.progress = Math.max(0, Math.min(100, this.value));
                task.downloadedBytes = this.bytesDone;
                // The expected size only grows, so a later report with a smaller or zero total
                // keeps the larger known total.
                task.expectedBytes = Math.max(task.expectedBytes, this.bytesTotal);
                task.completedFiles = this.filesDone;
                task.totalCount = this.filesTotal;
                // Both refreshes come after every field is written, so the notification and the
                // list read one complete update.
                service.updateForegroundNotification();
                service.scheduleUiRefresh();
                return;
            }
        }
    }
}
