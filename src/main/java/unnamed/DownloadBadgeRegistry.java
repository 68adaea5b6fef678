/*
 * Keeps a static list of badge listeners. register adds a listener and pushes the last count,
 * resume only adds, and pause and unregister remove. A screen therefore gets counts only between
 * register or resume and pause or unregister.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screens that show the unfinished-download badge while they are in the foreground. They get
 * the count DownloadService last published in ProgressState when they register, and each later
 * count through ProgressRunnable.
 */
public final class DownloadBadgeRegistry {
    /**
     * Iteration sees a snapshot, so listeners can be added or removed while a count is being
     * delivered.
     */
    public static final CopyOnWriteArrayList<BadgeListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Nothing to prepare: the count is published by DownloadService, which HomeActivity starts.
     */
    public static void init(Context context) {
    }

    public static void register(BadgeListener listener) {
        // Adding before pushing means a count published in between still reaches the listener.
        // addIfAbsent keeps a second registration from making a second entry.
        resume(listener);
        attach(listener);
    }

    public static void unregister(BadgeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Unlike register, resume does not push the current count; the badge keeps its old value until
     * the next publish.
     */
    public static void resume(BadgeListener listener) {
        listeners.addIfAbsent(listener);
    }

    public static void pause(BadgeListener listener) {
        unregister(listener);
    }

    /**
     * Shows the last published count at once.
     */
    public static void attach(BadgeListener listener) {
        listener.updateDownloadBadge(ProgressState.count);
    }
}
