/*
 * One static, app-wide list; copy-on-write lets screens register or unregister while a
 * notification is looping over it.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Screens that follow the logged-in user. SessionManager.notifyListeners calls each one on the
 * main thread; userListeners is the same list.
 */
public final class ListenerRegistry {
    public static final CopyOnWriteArrayList<SessionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * An alias, not a copy: adding through either name changes both.
     */
    public static final CopyOnWriteArrayList<SessionListener> userListeners = listeners;
}
