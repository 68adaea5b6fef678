/*
 * Drives the app's push handling end to end under Robolectric by feeding GetuiIntentService
 * Intents that carry the extras the push SDK sets, then checking what the service posted or
 * started. Robolectric records service starts but does not run them, so each helper takes the
 * recorded start and runs it by hand with buildService(...).create().startCommand. The start-up
 * test launches the app from its launcher through to HomeActivity and replays every push-service
 * start queued on the way. The message tests check the posted notifications, what a tap opens, and
 * that the settings' push switch stops later posts.
 */
package com.jalvovex.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.R;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.mine.SettingsActivity;

import contentserver.StartContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.SettingsHelper;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /** Pushes a message as the push SDK delivers it: a start of the app's push service. */
    static void push(String payload, String messageId) {
        Intent message = new Intent().putExtra("payload", payload).putExtra("taskid", "task-1").putExtra("messageid", messageId);
        // A fresh service instance is built for each message, so nothing kept in the service's own
        // fields carries over from one push to the next; the start id is always 1.
        Robolectric.buildService(GetuiIntentService.class, message).create().startCommand(0, 1);
    }

    /**
     * Starts the app from its launcher to the home screen, then runs the starts of the push
     * service that the push SDK asked for, as the system would; returns them.
     */
    static List<Intent> startAppAndRunPushEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher is looked up from the package manager rather than named, so the test
        // follows whatever activity the manifest declares as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs all main-thread work posted with a delay of up to 5 seconds; the test expects the
        // splash screen to have started HomeActivity within that time, or the next assert fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // HomeActivity is set up with the very Intent the splash sent, so any extras the splash
        // put on it reach the home screen.
        Robolectric.buildActivity(HomeActivity.class, next).setup();
        List<Intent> events = new ArrayList<>();
        // Drains the application's recorded service starts; running one GetuiIntentService start
        // may record another (the tag answer checked in the first test), which the loop then picks
        // up too, so it ends only when none are left. Starts of other services are dropped unrun,
        // and the start ids count up 1, 2, and so on.
        for (Intent event; (event = shadowOf(app).getNextStartedService()) != null; ) {
            if (event.getComponent().getClassName().equals(GetuiIntentService.class.getName())) {
                events.add(event);
                Robolectric.buildService(GetuiIntentService.class, event).create().startCommand(0, events.size());
            }
        }
        return events;
    }

    @Test
    public void startKeepsAndUploadsTheClientIdAndGetsTheTagResult() throws Exception {
        List<Intent> events = startAppAndRunPushEvents();

        Application app = RuntimeEnvironment.getApplication();
        String clientId = PushManager.getInstance().getClientid(app);
        // The push SDK's client id must be 32 characters long and must also be saved in the app's
        // preferences under "getui_client_id".
        assertEquals(32, clientId.length());
        assertEquals(clientId, SettingsHelper.initPreferences(app).getString("getui_client_id", ""));
        // The upload to the server is not awaited by the app, so this polls the server's map up to
        // 250 times at 20 ms, about 5 seconds; if the id never arrives, get returns null and the
        // next assert fails.
        for (int i = 0; i < 250 && !StartContentServer.clientIds().containsKey(clientId); i++) {
            Thread.sleep(20);
        }
        // No one logs in during this test, so the server must keep the id with an empty user.
        assertEquals("", StartContentServer.clientIds().get(clientId));
        // the client id, then the answer to the tags that its handler set
        assertEquals(2, events.size());
        assertTrue(events.get(1).hasExtra("tag_sn"));
    }

    @Test
    public void notificationMessageIsPostedAndItsTapOpensTheAlbumUnlessPushIsOff() throws Exception {
        startAppAndRunPushEvents();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's shadow records every notification posted to the manager, so size() counts
        // the posts the service made and has not cancelled.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The first message's content is album JSON and the second is plain text; the test expects
        // the first to open the album and the second to fall back to HomeActivity.
        notify("New album", "{\"id\":101,\"albumname\":\"Sunset Harbour\",\"albumtype\":0}", "msg-1");
        notify("News", "We are back", "msg-2");
        assertEquals(2, notifications.size());

        Intent album = tap(notifications, "New album");
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        // The album id travels as a long extra; 0 is the default for a missing extra, which fails
        // this assert.
        assertEquals(101, album.getLongExtra("id", 0));
        assertEquals(HomeActivity.class.getName(), tap(notifications, "News").getComponent().getClassName());

        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // The test has just seen notifications posted, so this click must switch push off; the
        // third message must then leave the count at 2.
        settings.findViewById(R.id.row_push_content).performClick();
        notify("Later", "{\"id\":102}", "msg-3");
        assertEquals(2, notifications.size());
    }

    /** A notification message as the push SDK delivers it. */
    private static void notify(String title, String content, String messageId) {
        // Unlike push(), a notification message carries title and content as separate extras and
        // has no payload.
        Intent message = new Intent().putExtra("title", title).putExtra("content", content).putExtra("taskid", "task-1").putExtra("messageid", messageId);
        Robolectric.buildService(GetuiIntentService.class, message).create().startCommand(0, 1);
    }

    /** Taps the notification with this title and returns the activity that it started. */
    private static Intent tap(ShadowNotificationManager notifications, String title) throws Exception {
        for (Notification n : notifications.getAllNotifications()) {
            // String.valueOf turns a missing title into "null", so such notifications simply never
            // match and need no null check.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                // Sending the contentIntent records a start of GetuiIntentService rather than
                // opening a screen; that start is run here and the activity the service then
                // starts is returned.
                n.contentIntent.send();
                // getNextStartedService takes the oldest recorded start; startAppAndRunPushEvents
                // drained the earlier ones, so this is the tap's.
                Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                Robolectric.buildService(GetuiIntentService.class, start).create().startCommand(0, 1);
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        // No notification with this title fails the test, naming the title.
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void albumMessageIsNotifiedAndOpensTheAlbumUnlessPushIsOff() throws Exception {
        String payload = "{\"title\":\"New album\",\"content\":\"Sunset Harbour is out\",\"id\":101,\"albumname\":\"Sunset Harbour\",\"albumtype\":0}";
        // This test starts no activity first: the service alone must post the notification from
        // the payload's title and content.
        push(payload, "msg-1");
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("New album", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // A tap opens the album's page, which loads that album.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Here the tap's Intent is read from the PendingIntent without sending it, and it must
        // name AlbumDetailActivity directly, unlike a notification message, whose tap goes through
        // the push service.
        assertEquals(AlbumDetailActivity.class.getName(), tap.getComponent().getClassName());
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, tap).setup().get();
        // The album loads off the main thread; each round sleeps 20 ms and drains the main looper
        // so posted results run, up to 500 rounds (about 10 s), stopping as soon as album is set.
        for (int i = 0; i < 500 && album.album == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Sunset Harbour", ((TextView) album.findViewById(R.id.detail_title)).getText().toString());

        // With the push switch of the settings off, nothing more is posted.
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.row_push_content).performClick();
        push(payload, "msg-2");
        assertEquals(1, notifications.size());
    }
}
