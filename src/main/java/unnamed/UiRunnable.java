/*
 * Posted work for DownloadService: for kind 1 it first starts queued tasks, then it refreshes
 * every registered DownloadActivity, and it stops the service once no task is unfinished.
 */
package unnamed;

import com.jalvovex.app.download.DownloadActivity;
import com.jalvovex.app.download.DownloadService;

/**
 * Runs on the main thread for DownloadService. Kind 0 reloads the open download screens; kind 1
 * (after an enqueue, resume, pause or delete) first starts the waiting tasks that have a free slot.
 * With nothing left unfinished the service leaves the foreground and stops.
 */
public final class UiRunnable implements Runnable {
    public final DownloadService service;
    public final int kind;

    public UiRunnable(DownloadService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Started before the reload, so the screens already show the newly running tasks.
        if (kind == 1) service.startNextTasks();
        for (DownloadActivity activity : service.listeners) activity.reloadTasks();
        // Holding the service's monitor makes the count and the stop a single step for any code
        // that also synchronizes on the service.
        synchronized (service) {
            if (service.countUnfinished() == 0) {
                service.stopForeground(true);
                service.stopSelf();
            }
        }
    }
}
