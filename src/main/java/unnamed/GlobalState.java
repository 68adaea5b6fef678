/*
 * Static state shared across the app: a cached thread pool for blocking work, a main-looper
 * handler to post results back, one copy-on-write listener list under three names, and the
 * update-check result. checkUpdate does its network call on the calling thread, so it belongs on
 * executor, with results handed to the listeners through handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalvovex.app.R;
import com.jalvovex.app.config.SystemConfigService;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * App-wide background executor, main-thread handler and the result of the update check.
 * listeners, aboutListeners and stateListeners are one list: the screens that show the update
 * badge (AboutStateListener kinds 0 About, 1 Home, 2 Mine, 3 Settings).
 */
public final class GlobalState {
    /**
     * Cached pool: threads are created on demand and reused, with no upper bound on tasks running
     * at once.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Handler mainHandler = handler;
    /**
     * Copy-on-write lets screens add or remove themselves while another thread iterates, each
     * iteration seeing a snapshot.
     */
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public static final CopyOnWriteArrayList aboutListeners = listeners;
    public static final CopyOnWriteArrayList stateListeners = listeners;
    /**
     * The last update check result; null until a check succeeds.
     */
    public static volatile UpdateInfo updateInfo;
    /**
     * Set once the first update check has finished, whatever its result.
     */
    public static volatile boolean updateReady;

    /**
     * Blocking: asks the server whether a newer version than DeviceInfo.versionCode exists. The
     * reply is the JSON of UpdateInfo (visible, url, forced); an empty reply gives null.
     */
    public static UpdateInfo checkUpdate(Context context) throws IOException {
        // Clients are initialised first so that getInstance below has a client to return.
        ApiClients.init(context);
        String baseUrl = SystemConfigService.getInstance(context).getBuBaseUrl(context);
        // A missing or empty configured server falls back to the fixed default address.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = Constants.DEFAULT_BASE_URL;
        }
        // Example: versionCode 42 gives update.jsp?versionCode=42&uc= followed by the channel and
        // &pn= followed by the package name, joined onto the base URL.
        String url = UserLoginManager.joinUrl(baseUrl, "update.jsp?versionCode=" + DeviceInfo.instance.versionCode
                + "&uc=" + context.getString(R.string.umeng_channel) + "&pn=" + context.getPackageName());
        // execute() blocks this thread until the reply arrives or the request fails with an
        // IOException.
        Response<ResponseBody> response = ApiClients.getInstance().getSecondaryService().fetchUrl(url).execute();
        // A non-2xx status or a missing body becomes an IOException carrying the code, for example
        // "HTTP 500".
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("HTTP " + response.code());
        }
        // Malformed JSON surfaces as Gson's unchecked exception, not as IOException.
        return new Gson().fromJson(response.body().string(), UpdateInfo.class);
    }
}
