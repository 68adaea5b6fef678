/*
 * Android calls onServiceConnected when the bind completes and onServiceDisconnected if the
 * service's process goes away; both write the activity's service and bound fields directly.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvovex.app.download.DownloadActivity;

/** Binds DownloadActivity to DownloadService and registers it for list updates. */
public final class DownloadServiceConnection implements ServiceConnection {
    public final DownloadActivity activity;

    public DownloadServiceConnection(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The service is stored before the listener is added, so it is already in place when
        // reloadTasks runs.
        activity.service = ((DownloadBinder) binder).service;
        activity.bound = true;
        activity.service.listeners.add(activity);
        activity.reloadTasks();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // The null check covers a disconnect arriving when no service was stored.
        if (activity.service != null) activity.service.listeners.remove(activity);
        activity.service = null;
        activity.bound = false;
    }
}
