package unnamed;

/**
 * Main-thread notifications. 0: the Mine tab has been opened, so the tab bar no longer shows the
 * unread feedback count; 2: SessionManager.notifyListeners; other kinds pass the current unread
 * counts (tab bar, feedback row) to NetworkState.listeners.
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
                NetworkState.unreadSeen = true;
                break;
            case 2:
                SessionManager.getInstance().notifyListeners();
                return;
            default:
                break;
        }
        int tabCount = NetworkState.unreadSeen ? 0 : NetworkState.unreadCount;
        int rowCount = NetworkState.feedbackSeen ? 0 : NetworkState.unreadCount;
        for (Object listener : NetworkState.listeners) {
            if (listener instanceof TabSwitchListener) {
                ((TabSwitchListener) listener).onTabChanged(tabCount, rowCount);
            } else {
                ((RefreshListener) listener).updateFeedbackBadge(tabCount, rowCount);
            }
        }
    }
}
