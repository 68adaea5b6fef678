package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK's PushManager. No push service is reached: there is no client
 * id, nothing is registered, and receipts, alias and tag calls are not sent.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
    }

    public void initialize(Context context) {
    }

    public boolean turnOnPush(Context context) {
        return false;
    }

    public boolean turnOffPush(Context context) {
        return false;
    }

    /** No client id without the push service. */
    public String getClientid(Context context) {
        return null;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
    }

    public boolean bindAlias(Context context, String alias, String sn) {
        return false;
    }

    public void setTag(Context context, Tag[] tags, String sn) {
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft, String sn) {
        return false;
    }
}
