/*
 * Pairs a screen object with a kind number telling which screen class it is, so one list can hold
 * different screens and a dispatcher can cast target back by kind.
 */
package unnamed;

/**
 * A screen that shows the update badge, held in GlobalState.listeners while it is in the
 * foreground. DispatchTask 5 refreshes it by kind: 0 AboutActivity, 1 HomeActivity, 2
 * MineFragment, 3 SettingsActivity.
 */
public final class AboutStateListener {
    public final int kind;
    public final Object target;

    public AboutStateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
