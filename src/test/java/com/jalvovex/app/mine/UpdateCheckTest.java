/*
 * Checks the update flow against the server's answer. Lowering DeviceInfo.instance.versionCode
 * below BuildConfig.VERSION_CODE stands for an older install. Before each test it waits for the
 * app's own start-up check; afterwards it restores the version and clears the static update state
 * and HomeActivity.dialogShown, which all tests share. check() taps the About page's check row and
 * waits for its answer, returning the latest dialog. The tests cover About's toast, dialog and
 * dot, the home dot with a dialog shown once, and the install intent after a download.
 */
package com.jalvovex.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvovex.app.BuildConfig;
import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DeviceInfo;
import unnamed.DispatchTask;
import unnamed.GlobalState;

/** The server's update.jsp against the content data's version (this build's, at the start), and its file. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Before
    public void startCheckDone() throws InterruptedException {
        // The app's own check at start, with this build's version.
        LoginActivityTest.await(() -> GlobalState.updateReady);
    }

    @After
    public void tearDown() {
        DeviceInfo.instance.versionCode = BuildConfig.VERSION_CODE;
        GlobalState.updateInfo = null;
        GlobalState.updateReady = false;
        // dialogShown is static, so it would otherwise carry into a later test's home screen.
        HomeActivity.dialogShown = false;
    }

    private static Dialog check(AboutActivity about) throws InterruptedException {
        // Clearing updateReady first means the wait can only end on this click's answer, and it
        // also requires the page's dialog field to be null again.
        GlobalState.updateReady = false;
        about.findViewById(R.id.row_check_update).performClick();
        LoginActivityTest.await(() -> GlobalState.updateReady && about.dialog == null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aboutSaysUpToDateThenShowsTheNewerVersion() throws Exception {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        Dialog checking = check(about);
        // At the build's own version no newer version is reported: only a toast, and the dot stays
        // hidden.
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, about.findViewById(R.id.row_check_update).findViewById(R.id.row_dot).getVisibility());

        // One below the build's code makes the server's version the newer one.
        DeviceInfo.instance.versionCode = BuildConfig.VERSION_CODE - 1; // an older install
        Dialog update = check(about);
        // The update dialog must be a new one, not the dialog left from the first check.
        assertNotSame(checking, update);
        assertTrue(update.isShowing());
        assertEquals(about.getString(R.string.update_found),
                ((TextView) update.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.row_check_update).findViewById(R.id.row_dot).getVisibility());
    }

    @Test
    public void homeShowsTheUpdateDotAndDialogOnce() throws Exception {
        DeviceInfo.instance.versionCode = BuildConfig.VERSION_CODE - 1;
        GlobalState.updateReady = false;
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Queues a DispatchTask on the shared executor after the home screen is up; the wait below
        // ends when updateReady is set again.
        GlobalState.executor.execute(new DispatchTask(RuntimeEnvironment.getApplication(), null, 4));
        LoginActivityTest.await(() -> GlobalState.updateReady);
        assertEquals(View.VISIBLE, home.findViewById(R.id.nav_mine_dot).getVisibility());
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());

        update.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // A second home screen still shows the dot but opens no dialog, so the latest dialog is
        // still the dismissed one.
        HomeActivity again = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.nav_mine_dot).getVisibility());
        assertSame(update, ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateNowDownloadsTheFileAndHandsItToTheInstaller() throws Exception {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        DeviceInfo.instance.versionCode = BuildConfig.VERSION_CODE - 1;
        Dialog update = check(about);
        // This app may install packages (allowed in the system settings).
        shadowOf(about.getPackageManager()).setCanRequestPackageInstalls(true);
        update.findViewById(R.id.app_dialog_positive).performClick();
        // Pressing the positive button starts the download, and the wait ends when the dialog
        // closes.
        LoginActivityTest.await(() -> !update.isShowing());

        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.jalvovex.app.fileprovider/external_files/update/update.apk", install.getData().toString());
    }
}
