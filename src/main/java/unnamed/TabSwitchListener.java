package unnamed;

import com.jalvovex.app.HomeActivity;

/**
 * In NetworkState.listeners: shows the unread feedback count on the home screen's mine tab (the
 * first count; the second is the mine screen's feedback row).
 */
public final class TabSwitchListener {
    public final HomeActivity activity;

    public TabSwitchListener(HomeActivity activity) {
        this.activity = activity;
    }

    public void onTabChanged(int count, int rowCount) {
        activity.badgeCount = count;
        activity.updateBadges();
    }
}
