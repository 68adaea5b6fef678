package com.efs.sdk.launch;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Umeng U-APM's LaunchManager, which times app and page start-up. Nothing is
 * measured or sent.
 */
public class LaunchManager {
    public static void onTraceApp(Context application, String method, boolean isStart) {
    }

    public static void onTracePage(Activity activity, String method, boolean isStart) {
    }
}
