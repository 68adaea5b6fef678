package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;

/**
 * Stand-in for the Alibaba feedback SDK's hook that lets the app explain a permission before the
 * SDK requests it.
 */
public interface IPermissionRequestInterrupt {
    void interrupt(Context context, String scene, String[] permissions, InterruptCallback callback);
}
