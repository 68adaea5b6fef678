/*
 * A single static helper wraps ServiceCompat.startForeground so that every caller uses the same
 * notification id and the data-sync foreground type.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

import androidx.core.app.ServiceCompat;

/** Puts DownloadService in the foreground with notification 71001 as a data-sync service. */
public final class ForegroundCompat {
    public static void startForeground(Service service, Notification notification) {
        // ServiceCompat accepts the type argument on every platform level and drops it where the
        // platform has no such parameter.
        ServiceCompat.startForeground(service, 71001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
