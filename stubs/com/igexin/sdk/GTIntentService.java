package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Getui push SDK's GTIntentService, the service through which the SDK hands push
 * events to the app. It does the SDK's delivery of pass-through messages and no more: started with
 * an intent that carries a message (extras "payload", the message text, "taskid" and "messageid"),
 * it hands them to onReceiveMessageData as a GTTransmitMessage. No other event arrives; the service
 * stops after each start.
 */
public abstract class GTIntentService extends Service {
    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("payload")) {
            byte[] payload = intent.getStringExtra("payload").getBytes(StandardCharsets.UTF_8);
            onReceiveMessageData(this, new GTTransmitMessage(payload, intent.getStringExtra("taskid"), intent.getStringExtra("messageid")));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
