package cn.smssdk.gui;

import android.content.Context;

import cn.smssdk.EventHandler;

/**
 * Stand-in for MobTech SMS SDK's RegisterPage, the page that verifies a phone number by SMS code.
 * No SMS service is reached: showing it reports at once that verification failed (event 3,
 * submit code; result 0, error).
 */
public class RegisterPage {
    private EventHandler callback;

    public void setRegisterCallback(EventHandler callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (callback != null) {
            callback.afterEvent(3, 0, new IllegalStateException("SMS verification is not available"));
        }
    }
}
