/*
 * Starts the app from its launcher intent while a stale unread feedback count is held, follows the
 * splash screen to home, and checks that the feedback row's badge is hidden. It then opens
 * FeedbackActivity from that row. Tapping the picture control first explains the album permission
 * in a dialog: declining requests nothing, and accepting requests READ_MEDIA_IMAGES. Sending an
 * empty message leaves the page open. Sending text toasts "Feedback sent" and finishes the page.
 */
package com.jalvovex.app.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.JalvovexApp;
import com.jalvovex.app.R;
import com.jalvovex.app.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.FeedbackBadgeState;

@RunWith(RobolectricTestRunner.class)
@Config(application = FeedbackTest.AppWithAnOldUnreadCount.class)
public class FeedbackTest {

    /** The app, started while an earlier unread count (3) is still held, which the start replaces. */
    public static class AppWithAnOldUnreadCount extends JalvovexApp {
        {
            // The instance initializer runs while the application object is being constructed,
            // before its onCreate, so these values are in place for the start to replace.
            FeedbackBadgeState.unreadCount = 3;
            FeedbackBadgeState.feedbackSeen = false;
        }
    }

    @Test
    public void feedbackRowOpensThePageThatExplainsAskingAndSends() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances the main looper's clock by 3 seconds so the splash's delayed work runs; the
        // activity it starts is then read from its shadow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.nav_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = home.getSupportFragmentManager().findFragmentByTag("tab_mine").requireView().findViewById(R.id.menu_feedback);
        // A GONE badge shows that the old count of 3 did not survive the app start.
        assertEquals(View.GONE, row.findViewById(R.id.row_badge_end).getVisibility());

        row.performClick();
        // The started intent is read from the application's shadow, which records starts made
        // through the application context.
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        page.picture.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.feedback_perm_album_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining must not reach the system request; null means no permission was asked for.
        assertNull(shadowOf(page).getLastRequestedPermission());
        page.picture.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[] {Manifest.permission.READ_MEDIA_IMAGES},
                shadowOf(page).getLastRequestedPermission().requestedPermissions);

        // With the message still empty the send is refused and the page stays open.
        page.send.performClick();
        assertFalse(page.isFinishing());
        page.message.setText("The search misses lowercase names");
        page.send.performClick();
        assertEquals("Feedback sent", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
