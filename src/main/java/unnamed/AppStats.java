/*
 * Collects usage events in memory as pipe-joined strings, each stamped with the username that was
 * set last. Every recordEvent, recordAction, trackEvent and track overload funnels into the
 * three-argument recordEvent, so setUsername must run before an event for the name to appear in
 * it. The events list is shared by all threads, and init only raises a flag.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Usage events (tab_switch, login, register, ...). The Baidu StatService is started by
 * HomeActivity; events are kept here in the order they happened, as "event|label|username".
 */
public final class AppStats {
    /**
     * Set by init; nothing in this class reads it.
     */
    public static volatile boolean initialized;
    /**
     * Set once StatService.start has run.
     */
    public static volatile boolean statStarted;
    public static volatile String username;
    /**
     * Copy-on-write, so readers can iterate while other threads append; each add copies the whole
     * array.
     */
    public static final CopyOnWriteArrayList<String> events = new CopyOnWriteArrayList<>();

    public static void init(Application application) {
        initialized = true;
    }

    public static void setUsername(Context context, String name) {
        username = name;
    }

    /**
     * A null label or username becomes empty, e.g. event "login" with label null and username "u1"
     * gives "login||u1".
     */
    public static void recordEvent(Context context, String event, String label) {
        events.add(event + "|" + (label == null ? "" : label) + "|" + (username == null ? "" : username));
    }

    public static void recordEvent(Context context, String event) {
        recordEvent(context, event, null);
    }

    public static void recordAction(Context context, String event) {
        recordEvent(context, event, null);
    }

    public static void trackEvent(Context context, String event, String label) {
        recordEvent(context, event, label);
    }

    public static void trackEvent(Context context, String event) {
        recordEvent(context, event, null);
    }

    public static void track(Context context, String event, String label) {
        recordEvent(context, event, label);
    }
}
