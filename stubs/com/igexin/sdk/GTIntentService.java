package com.igexin.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Getui push SDK's GTIntentService, the service through which the SDK hands push
 * events to the app. Each start is one event, read from its extras:
 * - "clientid" (from PushManager.registerPushIntentService): onReceiveClientId;
 * - "tag_sn" (from PushManager.setTag): onReceiveCommandResult with a successful SetTagCmdMessage;
 * - a pass-through message, "payload" (the message text), "taskid" and "messageid": onReceiveMessageData
 *   with a GTTransmitMessage;
 * - a notification message, "title" and "content" without "payload", with "taskid" and "messageid":
 *   onNotificationMessageArrived with a GTNotificationMessage, then the stand-in posts its own
 *   notification, whose tap starts this service again to hand the same message to
 *   onNotificationMessageClicked.
 * While push is turned off (PushManager.turnOffPush) no message is delivered. The service stops
 * after each start.
 */
public abstract class GTIntentService extends Service {
    /**
     * Never called in this stub; the Getui SDK calls it with the pid of its push service.
     */
    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientId);

    /**
     * Never called in this stub; the Getui SDK calls it when its connection goes online or
     * offline.
     */
    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String taskId = intent.getStringExtra("taskid");
        String messageId = intent.getStringExtra("messageid");
        GTNotificationMessage notification = new GTNotificationMessage(intent.getStringExtra("title"), intent.getStringExtra("content"), taskId, messageId);
        if (intent.hasExtra("clientid")) {
            onReceiveClientId(this, intent.getStringExtra("clientid"));
        } else if (intent.hasExtra("tag_sn")) {
            onReceiveCommandResult(this, new SetTagCmdMessage(intent.getStringExtra("tag_sn"), "0"));
        } else if (intent.getBooleanExtra("clicked", false)) {
            onNotificationMessageClicked(this, notification);
        } else if (PushManager.isPushOn(this) && intent.hasExtra("payload")) {
            byte[] payload = intent.getStringExtra("payload").getBytes(StandardCharsets.UTF_8);
            onReceiveMessageData(this, new GTTransmitMessage(payload, taskId, messageId));
        } else if (PushManager.isPushOn(this) && intent.hasExtra("title") && intent.hasExtra("content")) {
            onNotificationMessageArrived(this, notification);
            post(notification, new Intent(intent).setClass(this, getClass()).putExtra("clicked", true));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** The SDK's own notification of a notification message; a tap starts tap. */
    private void post(GTNotificationMessage msg, Intent tap) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("getui", "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, "getui");
        } else {
            builder = new Notification.Builder(this);
        }
        int id = (msg.getTaskId() + msg.getMessageId()).hashCode();
        builder.setSmallIcon(getApplicationInfo().icon).setContentTitle(msg.getTitle()).setContentText(msg.getContent()).setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(this, id, tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
