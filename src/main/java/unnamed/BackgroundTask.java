package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalvovex.app.config.SystemConfigService;
import com.jalvovex.app.detail.AlbumDetailActivity;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Runnable whose work depends on type: 1 sends a device report request, and 0 (or any other value)
 * likes the album and posts the result to the activity's main handler.
 */
public final class BackgroundTask
        implements Runnable {

    public final int type;

    public final Object payload;

    public final long value;

    public BackgroundTask(Object payload, long value, int type) {
        this.type = type;
        this.payload = payload;
        this.value = value;
    }

    public final void run() {
        switch (this.type) {
            case 1: {
                Context context = (Context) this.payload;
                long albumId = this.value;
                String rawId = "";
                readDeviceId:
                {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        if (telephonyManager == null) break readDeviceId;
                        // On API 29 and above the device id is not read, so rawId stays empty and
                        // the timestamp fallback below is used.
                        if (Build.VERSION.SDK_INT >= 29) break readDeviceId;
                        rawId = telephonyManager.getDeviceId();
                    }
                    catch (Exception exception) {}
                }
                String deviceId = rawId;
                try {
                    if (TextUtils.isEmpty(rawId)) {
                        // An empty device id is replaced by the current time in milliseconds, so
                        // the deviceid parameter is never empty.
                        deviceId = String.valueOf(System.currentTimeMillis());
                    }
                    String mac = Checks.valueOrDefault(DeviceInfo.instance.mac, "");
                    String url = (SystemConfigService.getInstance(context).getBuBaseUrl(context) + "albumDr.jsp?albumid=[albumid]&type=[type]&mac=[mac]&deviceid=[deviceid]&model=[model]&manufacturer=[manufacturer]&version=[version]").replace("[albumid]", String.valueOf(albumId)).replace("[type]", String.valueOf(2)).replace("[mac]", Checks.valueOrDefault(mac, "")).replace("[deviceid]", StringUtils.urlEncode(deviceId)).replace("[model]", StringUtils.urlEncode(Build.MODEL)).replace("[manufacturer]", StringUtils.urlEncode(Build.MANUFACTURER)).replace("[version]", StringUtils.urlEncode(Build.VERSION.RELEASE));
                    Request request = new Request.Builder().url(url).get().build();
                    // The request blocks this thread. The response is closed by
                    // try-with-resources, the status code changes nothing, and any failure is
                    // swallowed by the outer catch.
                    try (Response response = ApiClients.getInstance().httpClient.newCall(request).execute()) {
                        response.code();
                    }
                }
                catch (Exception exception) {}
                return;
            }
            // Type 0 and every other type fall through to the code after the switch.
            case 0: 
        }
        AlbumDetailActivity activity = (AlbumDetailActivity) this.payload;
        long albumId = this.value;
        Handler handler = activity.mainHandler;
        Runnable runnable;
        try {
            // zanAlbum runs on this thread. If it or the post throws anything, or the request gets
            // no reply (null), AlbumDetailTask with 3 is posted instead.
            handler.post(new DispatchTask(activity, java.util.Objects.requireNonNull(activity.defaultHelper.zanAlbum(albumId)), 2));
            return;
        }
        catch (Throwable throwable) {
            runnable = new AlbumDetailTask(activity, 3);
        }
        handler.post(runnable);
        return;
    }
}
