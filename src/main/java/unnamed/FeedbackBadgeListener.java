/*
 * Both numbers arrive in one call, so a listener can update the tab badge and the row badge from
 * the same unread count.
 */
package unnamed;

/**
 * Held in FeedbackBadgeState.listeners: told the count of unread feedback replies, once for the home
 * screen's mine-tab badge (count, 0 once the mine tab was opened) and once for the mine screen's
 * feedback row (rowCount, 0 once the feedback was opened).
 */
public interface FeedbackBadgeListener {
    void updateFeedbackBadge(int count, int rowCount);
}
