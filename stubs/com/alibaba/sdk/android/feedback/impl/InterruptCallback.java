package com.alibaba.sdk.android.feedback.impl;

/** Stand-in for the Alibaba feedback SDK's answer to a permission interrupt. */
public interface InterruptCallback {
    void goOnRequest();

    void cancelRequest();

    void stopRequest();
}
