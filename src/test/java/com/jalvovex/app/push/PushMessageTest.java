package com.jalvovex.app.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.mine.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /** Pushes a message as the push SDK delivers it: a start of the app's push service. */
    static void push(String payload, String messageId) {
        Intent message = new Intent().putExtra("payload", payload).putExtra("taskid", "task-1").putExtra("messageid", messageId);
        Robolectric.buildService(GetuiIntentService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void albumMessageIsNotifiedAndOpensTheAlbumUnlessPushIsOff() throws Exception {
        String payload = "{\"title\":\"New album\",\"content\":\"Sunset Harbour is out\",\"id\":101,\"albumname\":\"Sunset Harbour\",\"albumtype\":0}";
        push(payload, "msg-1");
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("New album", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // A tap opens the album's page, which loads that album.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AlbumDetailActivity.class.getName(), tap.getComponent().getClassName());
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, tap).setup().get();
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
