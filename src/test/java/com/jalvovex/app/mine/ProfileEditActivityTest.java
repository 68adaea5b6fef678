/*
 * Logs in through LoginActivityTest.login, opens ProfileEditActivity and waits for its progress
 * view to stop being VISIBLE before reading rows. One test renames the user through the nickname
 * dialog. The other binds a phone through LoginActivityTest.verifyPhone. Each test then blanks the
 * field on the local user and calls refreshUserInfo, to show that the value comes back from the
 * server. value() reads a row's row_value text.
 */
package com.jalvovex.app.mine;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SessionManager;
import unnamed.UserService;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditActivityTest {

    @After
    public void tearDown() {
        SessionManager.instance = null;
    }

    @Test
    public void editedNicknameIsSavedOnTheServerAndShown() throws Exception {
        LoginActivityTest.login("amy", "amy456");
        ProfileEditActivity profile = Robolectric.setupActivity(ProfileEditActivity.class);
        View progress = profile.findViewById(R.id.profile_progress);
        // Polls until the progress view is no longer visible, which is when the profile load has
        // ended; reading earlier could see empty rows.
        LoginActivityTest.await(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals("Amy", value(profile, R.id.row_nickname));

        profile.findViewById(R.id.row_nickname).performClick();
        // The latest dialog is the one the nickname row just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText("AmyRose");
        dialog.findViewById(R.id.app_dialog_positive).performClick();
        // The same wait covers the save started by the positive button.
        LoginActivityTest.await(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals("AmyRose", value(profile, R.id.row_nickname));

        // What the server now holds comes back when the local copy is refreshed from it.
        SessionManager.getInstance().getUser().setNickname("");
        // The result is read right after this call on the test thread, so the check relies on the
        // refresh having finished when the call returns.
        new UserService(profile).refreshUserInfo();
        assertEquals("AmyRose", SessionManager.getInstance().getUser().getNickname());
    }

    @Test
    public void aPhoneVerifiedOnThePageIsBoundToTheProfile() throws Exception {
        LoginActivityTest.login("ivan", "ivan000");
        ProfileEditActivity profile = Robolectric.setupActivity(ProfileEditActivity.class);
        View progress = profile.findViewById(R.id.profile_progress);
        LoginActivityTest.await(() -> progress.getVisibility() != View.VISIBLE);

        profile.findViewById(R.id.row_phone).performClick();
        // Finishes the verification that the phone row click started.
        LoginActivityTest.verifyPhone("13500003333");
        LoginActivityTest.await(() -> progress.getVisibility() != View.VISIBLE);
        // The row masks the middle digits, keeping the first 3 and last 4: 13500003333 is shown as
        // 135****3333, while the stored phone stays in full.
        assertEquals("135****3333", value(profile, R.id.row_phone));

        SessionManager.getInstance().getUser().setPhone("");
        new UserService(profile).refreshUserInfo();
        assertEquals("13500003333", SessionManager.getInstance().getUser().getPhone());
    }

    static String value(ProfileEditActivity profile, int row) {
        return ((TextView) profile.findViewById(row).findViewById(R.id.row_value)).getText().toString();
    }
}
