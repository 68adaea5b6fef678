/*
 * Checks that the download-over-wifi switch starts off. Tapping its row turns it on and writes
 * true under the pref_download_wifi key in default shared preferences. A newly created
 * SettingsActivity then shows the switch checked again.
 */
package com.jalvovex.app.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import androidx.appcompat.widget.SwitchCompat;

import com.jalvovex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsSwitchTest {

    @Test
    public void wifiOnlySwitchIsSavedAndShownAgain() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        SwitchCompat wifi = settings.findViewById(R.id.row_dl_wifi).findViewById(R.id.row_switch);
        assertFalse(wifi.isChecked());

        // The click goes to the row, not the switch, and still toggles the switch.
        settings.findViewById(R.id.row_dl_wifi).performClick();
        assertTrue(wifi.isChecked());
        // The key the downloader reads.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings)
                .getBoolean(settings.getString(R.string.pref_download_wifi), false));

        // A second activity instance has only the stored preference to read, so its checked switch
        // shows the value was kept.
        SettingsActivity reopened = Robolectric.setupActivity(SettingsActivity.class);
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.row_dl_wifi).findViewById(R.id.row_switch)).isChecked());
    }
}
