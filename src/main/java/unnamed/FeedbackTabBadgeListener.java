/*
 * Stores the tab count on the home activity and redraws its badges; the row count is not used
 * here.
 */
package unnamed;

import com.jalvovex.app.HomeActivity;

/**
 * In FeedbackBadgeState.listeners: shows the unread feedback count on the home screen's mine tab (the
 * first count; the second is the mine screen's feedback row).
 */
public final class FeedbackTabBadgeListener {
    public final HomeActivity activity;

    public FeedbackTabBadgeListener(HomeActivity activity) {
        this.activity = activity;
    }

    public void onUnreadChanged(int count, int rowCount) {
        activity.badgeCount = count;
        activity.updateBadges();
    }
}
