package com.mob;

import android.content.Context;

/**
 * Stand-in for MobTech's MobSDK (set-up and the privacy-policy grant that its SMS SDK needs).
 * Nothing is initialised or sent.
 */
public class MobSDK {
    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
