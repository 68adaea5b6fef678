package com.baidu.mobstat;

import android.content.Context;

/** Stand-in for Baidu Mobile Statistics' StatService. Nothing is recorded or sent. */
public class StatService {
    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    public static void setOn(Context context, int exceptionAnalysis) {
    }

    public static void start(Context context) {
    }
}
