/*
 * Keeps one shared, mutable set of per-device and per-session values. Writers set its volatile
 * fields, and request code reads them at send time.
 */
package unnamed;

import com.jalvovex.app.BuildConfig;

/**
 * The values sent with every request. One object, read as instance, INSTANCE and current.
 * JalvovexApp fills packageName and mac; SessionManager.syncSessionInfo fills token, notVip and
 * signature.
 */
public final class DeviceInfo {
    /**
     * The three names are the same object, so a field written through one is read through the
     * others.
     */
    public static final DeviceInfo instance = new DeviceInfo();
    public static final DeviceInfo INSTANCE = instance;
    public static final DeviceInfo current = instance;

    public volatile String packageName = "";
    public volatile String mac = "";
    public volatile String token = "";
    // Not VIP until the session says otherwise.
    public volatile boolean notVip = true;
    public volatile String signature = "";
    public volatile String deviceId = "";
    public volatile int versionCode = BuildConfig.VERSION_CODE;
}
