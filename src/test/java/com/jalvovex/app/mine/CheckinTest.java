/*
 * Logs in as a known user, opens the mine tab and presses check-in twice. The first press gets
 * "Checked in". The local check-in dates are then cleared and the home screen rebuilt, and the
 * second press gets "Already checked in today" from the server. checkIn() clicks the button, waits
 * for a new dialog and returns its message. tearDown clears the static SessionManager so this
 * login does not carry into other tests.
 */
package com.jalvovex.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivityTest;

import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PushDownloadHelper;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class CheckinTest {

    @After
    public void tearDown() {
        SessionManager.instance = null;
    }

    @Test
    public void checkInOnceThenTheServerSaysAlready() throws Exception {
        LoginActivityTest.login("amy", "amy456");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.nav_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Checked in", checkIn(home));
        assertTrue(PushDownloadHelper.loadCheckinState(home, "amy").checkedIn);
        // After a successful check-in the button is disabled, so a second press needs the cleared
        // record and a rebuilt screen below.
        assertFalse(home.findViewById(R.id.checkin_btn).isEnabled());

        // As on another device: no local record of today, so the button is open again.
        PushDownloadHelper.saveCheckInDates(home, "amy", new HashSet<>());
        home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.nav_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.checkin_btn).isEnabled());
        assertEquals("Already checked in today", checkIn(home));
        assertTrue(PushDownloadHelper.loadCheckinState(home, "amy").checkedIn);
    }

    static String checkIn(HomeActivity home) throws InterruptedException {
        // Remembers the dialog shown before the click, so the wait ends only when a newer one
        // appears and not on a leftover dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.checkin_btn).performClick();
        LoginActivityTest.await(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is dismissed before its message view is read; the view still holds its text.
        dialog.dismiss();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
