/*
 * Application start-up: it brackets attachBaseContext with launch traces, then in onCreate
 * prepares and applies app settings, records device details, creates the session once, initialises
 * network clients, statistics, push, feedback and the SMS SDK, and closes with a launch trace.
 * Each third-party call sits in its own Throwable catch, so one SDK failing does not stop the ones
 * after it.
 */
package com.jalvovex.app;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.efs.sdk.launch.LaunchManager;
import com.igexin.sdk.PushManager;
import com.mob.MobSDK;

import unnamed.AppInitializer;
import unnamed.SessionManager;
import unnamed.DispatchTask;
import unnamed.DeviceInfo;
import unnamed.FeedbackUnreadCallback;
import unnamed.ApiClients;
import unnamed.FeedbackPermissionInterrupt;
import unnamed.AppStats;
import unnamed.PushDownloadHelper;
import unnamed.GlobalState;
import unnamed.PlayerSettings;

public class JalvovexApp extends Application {

    @Override
    public final void attachBaseContext(Context base) {
        try {
            LaunchManager.onTraceApp(this, "app_attachBaseContext", true);
        } catch (Throwable unused) {
        }
        super.attachBaseContext(base);
        try {
            LaunchManager.onTraceApp(this, "app_attachBaseContext", false);
        } catch (Throwable unused2) {
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // prepare runs before apply, the same apply that HomeActivity calls again on create.
        AppInitializer.prepare(this);
        AppInitializer.apply(this);

        DeviceInfo info = DeviceInfo.instance;
        String packageName = getPackageName();
        // Null becomes an empty string so DeviceInfo never holds a null package name.
        if (packageName == null) packageName = "";
        info.packageName = packageName;
        try {
            // "wifi" is Context.WIFI_SERVICE; the MAC is recorded only when the connection info
            // reports one, and any exception leaves the previous value.
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService("wifi");
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
                    String macAddress = wifiInfo.getMacAddress();
                    if (macAddress == null) macAddress = "";
                    info.mac = macAddress;
                }
            }
        } catch (Exception unused) {
        }

        // Double-checked under the class lock so only one SessionManager is built and initSession
        // runs before the instance is published.
        if (SessionManager.instance == null) {
            synchronized (SessionManager.class) {
                if (SessionManager.instance == null) {
                    SessionManager session = new SessionManager(this);
                    session.initSession();
                    SessionManager.instance = session;
                }
            }
        }
        ApiClients.init(this);
        Context applicationContext = getApplicationContext();
        // Runs on GlobalState's executor, off the main thread.
        GlobalState.executor.execute(new DispatchTask(applicationContext, null, 4));
        AppStats.init(this);
        PlayerSettings.resources = getResources();
        // Sets the flag HomeActivity also checks, so push preInit happens at most once per process
        // after a success.
        if (!PushDownloadHelper.pushPreInit) {
            try {
                PushManager.getInstance().preInit(this);
                PushDownloadHelper.pushPreInit = true;
            } catch (Throwable unused2) {
            }
        }
        try {
            FeedbackAPI.init(this, "", "");
            // One interrupt instance handles camera, album and audio recording permission requests
            // from the feedback SDK.
            FeedbackPermissionInterrupt interrupt = new FeedbackPermissionInterrupt();
            FeedbackAPI.setPermissionInterrupt("camera", interrupt);
            FeedbackAPI.setPermissionInterrupt("album", interrupt);
            FeedbackAPI.setPermissionInterrupt("audio_record", interrupt);
            FeedbackAPI.getFeedbackUnreadCount(new FeedbackUnreadCallback(9));
        } catch (Throwable unused3) {
        }
        try {
            MobSDK.init(this);
            // The SMS SDK gets the stored consent, which is false until "sms_policy_granted" has
            // been saved as true.
            MobSDK.submitPolicyGrantResult(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sms_policy_granted", false), null);
        } catch (Throwable unused4) {
        }
        try {
            LaunchManager.onTraceApp(this, "app_onCreate", false);
        } catch (Throwable unused5) {
        }
    }
}
