/*
 * Opens a single-choice dialog for one settings row with the stored value checked, and on a pick
 * saves the new value and rewrites the row's summary. The preference key, labels, title and row id
 * all follow kind, so one class serves both rows.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jalvovex.app.R;
import com.jalvovex.app.mine.SettingsActivity;

/**
 * Settings rows with a choice: 0 the player's decode mode (play_decode_mode), 1 the album browse
 * mode (album_browse_mode, 0 pager, 1 list). The choice is saved and shown in the row.
 */
public final class SettingsOptionClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    /**
     * The settings layout holding the row whose summary is rewritten after a pick.
     */
    public final View root;
    public final int kind;

    public SettingsOptionClickListener(SettingsActivity activity, View root, int kind) {
        this.activity = activity;
        this.root = root;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        String key = kind == 0 ? "play_decode_mode" : "album_browse_mode";
        // A value never saved reads as 0.
        int current = PreferenceManager.getDefaultSharedPreferences(activity).getInt(key, 0);
        String[] labels;
        if (kind == 0) {
            int[] modes = PlayerSettings.getDecodeModes(4);
            labels = new String[modes.length];
            for (int i = 0; i < modes.length; i++) {
                labels[i] = PlayerSettings.decodeModeLabel(modes[i]);
            }
            // The stored value is not itself a list position; PlayerSettings.indexOfValue maps it
            // to the position of its label.
            current = PlayerSettings.indexOfValue(current);
        } else {
            labels = new String[] {activity.getString(R.string.settings_play_album_mode_pager),
                    activity.getString(R.string.settings_play_album_mode_list)};
            // Any stored value other than 1 checks the pager entry, so the checked index always
            // stays inside the two labels.
            current = current == 1 ? 1 : 0;
        }
        new AlertDialog.Builder(activity)
                .setTitle(kind == 0 ? R.string.settings_play_decode : R.string.settings_play_album_mode)
                .setSingleChoiceItems(labels, current, (dialog, which) -> {
                    dialog.dismiss();
                    // Album mode saves the picked index as is (0 pager, 1 list); decode mode maps
                    // the index back through valueOfIndex and then toPrefValue before saving.
                    int value = kind == 0 ? PlayerSettings.toPrefValue(PlayerSettings.valueOfIndex(which)) : which;
                    SettingsHelper.savePreference(activity, value, key);
                    SettingsHelper.setEditRow(root, kind == 0 ? R.id.row_play_soft : R.id.row_play_album_mode,
                            kind == 0 ? R.string.settings_play_decode : R.string.settings_play_album_mode,
                            labels[which]);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
