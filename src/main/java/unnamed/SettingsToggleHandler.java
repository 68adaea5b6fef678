/*
 * Pairs a settings screen with the kind number of one switch row so the shared click handler knows
 * which preference to write.
 */
package unnamed;

import com.jalvovex.app.mine.SettingsActivity;

/**
 * Which setting a switch row saves, read by DispatchClickListener 8 after it flips the switch: 1
 * content push, 2 comment push, 3 image zoom, 4 Wi-Fi-only download, 5 download to gallery.
 */
public final class SettingsToggleHandler {
    public final SettingsActivity activity;
    public final int kind;

    public SettingsToggleHandler(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
