/*
 * Shared count of unfinished downloads plus a main-thread Handler, so background code can post
 * badge updates.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Number of unfinished downloads, published by DownloadService for the download badges. */
public final class ProgressState {
    public static int count;
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
