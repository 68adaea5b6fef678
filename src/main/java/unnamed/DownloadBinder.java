/*
 * Binder that carries the DownloadService reference, for binding within the same process.
 */
package unnamed;

import android.os.Binder;

import com.jalvovex.app.download.DownloadService;

/** Local binder that hands the bound DownloadActivity its service. */
public final class DownloadBinder extends Binder {
    public final DownloadService service;

    public DownloadBinder(DownloadService service) {
        this.service = service;
    }
}
