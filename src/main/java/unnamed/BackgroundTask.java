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
 * Runnable whose work depends on type: 0 loads album detail and posts the result to the activity's
 * main handler, 1 sends a device report request, and any other value updates a date field's error
 * text.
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
            default: {
                // The payload must be this date watcher for every type other than 0 and 1, or the
                // cast throws.
                com.google.android.material.datepicker.g dateWatcher = (com.google.android.material.datepicker.g) this.payload;
                String dateString = ArraySetIndex.formatDate(this.value);
                // Spaces become non-breaking spaces so the formatted date is not split across
                // lines in the error text.
                dateWatcher.a.setError(String.format(dateWatcher.e, dateString.replace(' ', '\u00A0')));
                dateWatcher.a();
                return;
            }
            case 1: {
                Context context = (Context) this.payload;
                long albumId = this.value;
                String text = "";
                block10:
                {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        if (telephonyManager == null) break block10;
                        // On API 29 and above the device id is not read, so text stays empty and
                        // the timestamp fallback below is used.
                        if (Build.VERSION.SDK_INT >= 29) break block10;
                        text = telephonyManager.getDeviceId();
                    }
                    catch (Exception exception) {}
                }
                String deviceId = text;
                try {
                    if (TextUtils.isEmpty((CharSequence) text)) {
                        // An empty device id is replaced by the current time in milliseconds, so
                        // the deviceid parameter is never empty.
                        deviceId = String.valueOf(System.currentTimeMillis());
                    }
                    text = Checks.valueOrDefault(DeviceInfo.instance.mac, "");
                    text = (SystemConfigService.getInstance((Context) context).getBuBaseUrl((Context) context) + "albumDr.jsp?albumid=[albumid]&type=[type]&mac=[mac]&deviceid=[deviceid]&model=[model]&manufacturer=[manufacturer]&version=[version]").replace("[albumid]", String.valueOf(albumId)).replace("[type]", String.valueOf(2)).replace("[mac]", Checks.valueOrDefault(text, "")).replace("[deviceid]", StringUtils.urlEncode(deviceId)).replace("[model]", StringUtils.urlEncode(Build.MODEL)).replace("[manufacturer]", StringUtils.urlEncode(Build.MANUFACTURER)).replace("[version]", StringUtils.urlEncode(Build.VERSION.RELEASE));
                    Request request = new Request.Builder().url(text).get().build();
                    // The request blocks this thread. The response is closed by
                    // try-with-resources, the status code changes nothing, and any failure is
                    // swallowed by the outer catch.
                    try (Response cmsApiResultResponse = ApiClients.getInstance().httpClient.newCall(request).execute()) {
                        cmsApiResultResponse.code();
                    }
                }
                catch (Exception exception) {}
                return;
            }
            // Type 0 falls through to the code after the switch.
            case 0: 
        }
        AlbumDetailActivity albumDetailActivity = (AlbumDetailActivity) this.payload;
        long albumId = this.value;
        int maxDetailAlbum = AlbumDetailActivity.MAX_DETAIL_ALBUM;
        Handler handler = albumDetailActivity.mainHandler;
        Runnable runnable;
        try {
            // fetchAlbumDetail runs on this thread. If it or the post throws anything,
            // AlbumDetailTask with 3 is posted instead.
            handler.post((Runnable) new DispatchTask(albumDetailActivity, albumDetailActivity.defaultHelper.fetchAlbumDetail(albumId), 2));
            return;
        }
        catch (Throwable throwable) {
            runnable = new AlbumDetailTask((AlbumDetailActivity) albumDetailActivity, 3);
        }
        handler.post(runnable);
        return;
    }
}
