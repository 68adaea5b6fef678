/*
 * Static state shared across screens, with no instances. The volatile fields make a write from one
 * thread visible to reads on another, and the copy-on-write list lets listeners be added or
 * removed while it is being walked.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unread feedback count and who has seen it: the home tab bar (unreadSeen, set when the Mine tab
 * is first opened) and the feedback row (feedbackSeen). listeners get (tab badge, row badge).
 */
public final class FeedbackBadgeState {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The same Handler object under a second name; both names post to the main looper.
     */
    public static final Handler handler = mainHandler;
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public static volatile int unreadCount;
    public static volatile boolean unreadSeen;
    public static volatile boolean feedbackSeen;
    /**
     * Set when NotifyRunnable(0) has been posted, so the Mine tab posts it once.
     */
    public static volatile boolean posted;
}
