/*
 * Carries one kind and runs on the main thread. Kinds 0 and others work out the two badge counts
 * from FeedbackBadgeState and push them to every registered listener. Kind 0 first marks the tab
 * as seen, so its count drops to 0.
 */
package unnamed;

/**
 * Main-thread notifications. 0: the Mine tab has been opened, so the tab bar no longer shows the
 * unread feedback count; 2: SessionManager.notifyListeners; other kinds pass the current unread
 * counts (tab bar, feedback row) to FeedbackBadgeState.listeners.
 */
public final class NotifyRunnable implements Runnable {
    public final int kind;

    public NotifyRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FeedbackBadgeState.unreadSeen = true;
                break;
            case 2:
                SessionManager.getInstance().notifyListeners();
                // Kind 2 returns here, without sending any badge counts.
                return;
            default:
                break;
        }
        // With unreadCount 3, unreadSeen true and feedbackSeen false, the tab gets 0 and the row
        // gets 3.
        int tabCount = FeedbackBadgeState.unreadSeen ? 0 : FeedbackBadgeState.unreadCount;
        int rowCount = FeedbackBadgeState.feedbackSeen ? 0 : FeedbackBadgeState.unreadCount;
        // Any entry that is not a FeedbackTabBadgeListener is cast to FeedbackBadgeListener, so
        // every listener must implement one of the two.
        for (Object listener : FeedbackBadgeState.listeners) {
            if (listener instanceof FeedbackTabBadgeListener) {
                ((FeedbackTabBadgeListener) listener).onUnreadChanged(tabCount, rowCount);
            } else {
                ((FeedbackBadgeListener) listener).updateFeedbackBadge(tabCount, rowCount);
            }
        }
    }
}
