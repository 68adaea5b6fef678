package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

/**
 * Stand-in for the Alibaba (Bailian) user feedback SDK's FeedbackAPI. There is no feedback
 * service: the unread count is reported as an error, never as a number.
 */
public class FeedbackAPI {
    public static void init(Application application, String appKey, String appSecret) {
    }

    public static void setPermissionInterrupt(String scene, IPermissionRequestInterrupt interrupt) {
    }

    /**
     * There is no feedback screen to open.
     */
    public static void openFeedbackActivity() {
        throw new IllegalStateException("feedback service not available");
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onError(-1, "feedback service not available");
    }
}
