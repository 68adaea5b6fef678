package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alibaba (Bailian) user feedback SDK's FeedbackAPI. There is no feedback
 * service: the feedback page is the stand-in's own FeedbackActivity, which keeps messages on the
 * device, and no one replies, so the unread count is always none.
 */
public class FeedbackAPI {
    static Application application;
    static final Map<String, IPermissionRequestInterrupt> interrupts = new HashMap<>();

    /**
     * appKey and appSecret are ignored in this stub, while the real SDK uses them to identify the
     * app to its feedback service.
     */
    public static void init(Application application, String appKey, String appSecret) {
        FeedbackAPI.application = application;
    }

    public static void setPermissionInterrupt(String scene, IPermissionRequestInterrupt interrupt) {
        interrupts.put(scene, interrupt);
    }

    public static void openFeedbackActivity() {
        application.startActivity(new Intent(application, FeedbackActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** No one replies to the messages kept here, so there are no unread replies. */
    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(0);
    }
}
