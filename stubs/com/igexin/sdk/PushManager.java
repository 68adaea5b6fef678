package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager. No push server is reached: initialize gives this
 * install a client id, made once and kept in the stand-in's own preferences;
 * registerPushIntentService remembers the app's GTIntentService and hands it the id
 * (onReceiveClientId); setTag answers there with a SetTagCmdMessage (onReceiveCommandResult);
 * turnOffPush and turnOnPush decide whether GTIntentService delivers messages. Receipts and alias
 * calls are not sent.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends GTIntentService> service;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
    }

    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("clientid")) {
            prefs.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public boolean turnOnPush(Context context) {
        prefs(context).edit().putBoolean("push_on", true).apply();
        return true;
    }

    public boolean turnOffPush(Context context) {
        prefs(context).edit().putBoolean("push_on", false).apply();
        return true;
    }

    /** The id that initialize gave this install, null before it. */
    public String getClientid(Context context) {
        return prefs(context).getString("clientid", null);
    }

    /**
     * Nothing is sent here; the Getui SDK's call reports the message receipt to its server.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.service = service;
        String clientId = getClientid(context);
        if (clientId != null) {
            deliver(context, new Intent().putExtra("clientid", clientId));
        }
    }

    /**
     * Always false and nothing is bound; the Getui SDK sends the binding and answers later through
     * onReceiveCommandResult.
     */
    public boolean bindAlias(Context context, String alias, String sn) {
        return false;
    }

    /** The tags are taken: the answer is a success for sn. */
    public void setTag(Context context, Tag[] tags, String sn) {
        deliver(context, new Intent().putExtra("tag_sn", sn));
    }

    /**
     * Always false and nothing is unbound, unlike the Getui SDK's call.
     */
    public boolean unBindAlias(Context context, String alias, boolean isSeft, String sn) {
        return false;
    }

    /** Starts the registered service with an event, as the SDK does. */
    private void deliver(Context context, Intent event) {
        if (service != null) {
            context.startService(event.setClass(context, service));
        }
    }

    static boolean isPushOn(Context context) {
        return prefs(context).getBoolean("push_on", true);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
    }
}
