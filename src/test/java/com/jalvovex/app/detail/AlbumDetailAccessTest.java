/*
 * Tests the gate in front of the album viewer that the album page's watch button goes through.
 * open starts the page with an "id" extra and a "type" of 0, then polls until the server's detail
 * arrives. started reports which screen, if any, the tap launched. A guest may open a free album.
 * A guest on a VIP album gets a dialog whose positive button leads to login. A user whose level
 * matches the album's requirement reaches the viewer.
 */
package com.jalvovex.app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.jalvovex.app.JalvovexApp;
import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SessionManager;

/**
 * The VIP / level gate in front of viewing an album (checkAccess), on albums of the content
 * server: 101 is free, 102 is for VIP members, 103 needs user level 2.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailAccessTest {

    /** Each test starts as a guest; the session outlives the application between tests. */
    @Before
    public void guest() {
        // A new session with no saved user makes every test begin as a guest.
        SessionManager.instance = new SessionManager((JalvovexApp) RuntimeEnvironment.getApplication());
    }

    /** Opens the album page and waits until the detail from the server is shown. */
    static AlbumDetailActivity open(long id) throws InterruptedException {
        Intent intent = new Intent().putExtra("id", id).putExtra("type", 0);
        AlbumDetailActivity activity = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        // At most 500 rounds of 20 ms, about ten seconds: the sleep lets the background load run
        // and the idle call runs the result it posts to the main thread.
        for (int i = 0; i < 500 && activity.album == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the detail never arrives, the test fails here with the album id in the message
        // instead of failing later on a null album.
        assertNotNull("album " + id + " loaded", activity.album);
        return activity;
    }

    static String started(AlbumDetailActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when the tap started nothing, which is how a blocked gate shows up in the
        // tests.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void freeAlbumOpensTheViewer() throws Exception {
        AlbumDetailActivity activity = open(101);
        activity.findViewById(R.id.act_watch).performClick();
        assertEquals(OnlinePhotoActivity.class.getName(), started(activity));
    }

    @Test
    public void vipAlbumAsksAGuestToLogIn() throws Exception {
        AlbumDetailActivity activity = open(102);
        activity.findViewById(R.id.act_watch).performClick();
        // No screen is started yet, so the viewer stayed closed and the user is asked first.
        assertNull(started(activity));

        // The latest dialog is taken to be the gate's prompt, and its positive button must lead to
        // the login screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), started(activity));
    }

    @Test
    public void levelAlbumPassesAUserOfThatLevel() throws Exception {
        User user = new User();
        user.setUsername("bob");
        user.setLevel(2);
        // A saved user of level 2 meets the requirement of album 103, so the tap must pass
        // straight through.
        SessionManager.getInstance().saveUser(user, false);

        AlbumDetailActivity activity = open(103);
        activity.findViewById(R.id.act_watch).performClick();
        assertEquals(OnlinePhotoActivity.class.getName(), started(activity));
    }
}
