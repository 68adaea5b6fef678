/*
 * Logs in, opens SettingsActivity and confirms logout through the AlertDialog's positive button.
 * The logout button then hides and the shared session reports logged out. A new SessionManager
 * built on the same application finds no user, which shows that stored state was cleared along
 * with memory. tearDown resets the static instance.
 */
package com.jalvovex.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jalvovex.app.JalvovexApp;
import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsLogoutTest {

    @After
    public void tearDown() {
        SessionManager.instance = null;
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        LoginActivityTest.login("test", "test123");
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        View logout = settings.findViewById(R.id.btn_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, logout.getVisibility());
        assertFalse(SessionManager.getInstance().isLoggedIn());

        // Nothing of the user is left for the next start.
        SessionManager restarted = new SessionManager((JalvovexApp) settings.getApplication());
        restarted.initSession();
        assertNull(restarted.getUser());
    }
}
