/*
 * Keeps the app's server configuration. It caches the initialize response as JSON in private
 * SharedPreferences, rebuilds a SystemConfig from that cache, and pushes its bu and abu addresses
 * into ApiClients as base URLs. getInstance hands out one process-wide instance, whose constructor
 * restores the cache and then queues a ProbeTask on a single background thread. fetchIndexConfig
 * first makes sure a usable bu address is set, refreshing through fetchSystemConfig or the cache
 * as needed, and only then requests the index configuration. The systemConfig field is the shared
 * state that the two URL getters read and fill lazily from the cache.
 */
package com.jalvovex.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvovex.app.entity.IndexConfig;
import com.jalvovex.app.entity.SystemConfig;
import com.jalvovex.app.network.model.InitializeResponse;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

import unnamed.ApiClients;
import unnamed.DownloadFiles;
import unnamed.Constants;
import unnamed.DeviceInfo;
import unnamed.IndexConfigApi;
import unnamed.InitializeApi;
import unnamed.Logger;
import unnamed.PlayerSettings;
import unnamed.ProbeTask;
import unnamed.StringUtils;

public final class SystemConfigService {
    private static final String PREF_NAME = "SystemConfig";
    private static final String KEY_SYSTEM_CONFIG = "SystemConfig_Key";

    /**
     * Volatile so the double-checked read in getInstance never sees a half-built service.
     */
    public static volatile SystemConfigService instance;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * compareAndSet flips this once per instance, so the ProbeTask is submitted at most once.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Volatile because fetchSystemConfig may write it on a worker thread while the getters read it
     * on other threads; it stays null until a cache or network load succeeds.
     */
    public volatile SystemConfig systemConfig;
    public SystemConfigService(@NonNull Context context) {
        ApiClients.init(context);
        // Runs synchronously before the task is queued, so any cached bu and abu are already
        // applied when the probe starts.
        loadCachedConfig(context);
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        // Only the application context reaches the background task, so the task can outlive any
        // Activity that called in.
        Context applicationContext = context.getApplicationContext();
        executor.execute(new ProbeTask(this, applicationContext, 13));
    }

    public static SystemConfigService getInstance(Context context) {
        if (instance == null) {
            synchronized (SystemConfigService.class) {
                if (instance == null) {
                    // Built from the application context, so the singleton holds no Activity.
                    instance = new SystemConfigService(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Nullable
    public final List<IndexConfig> fetchIndexConfig(@NonNull Context context, @NonNull String configType) throws IOException {
        // Yields the cached or lazily loaded bu, or Constants.defaultBu when no valid one is
        // stored.
        String buUrl = getBuBaseUrl(context);
        // A bu that is not an http(s) URL, or that equals the fixed config address, counts as unusable
        // and forces a fresh initialize request.
        if (buUrl != null && (buUrl.startsWith("http://") || buUrl.startsWith("https://"))
                && !buUrl.equals(Constants.DEFAULT_BASE_URL)) {
            ApiClients.getInstance().setBaseUrls(buUrl, getAbuBaseUrl(context));
        } else {
            // A refresh that returns null without throwing (non-2xx or empty body) leaves the base
            // URLs as they were, and the index request below still goes out.
            try {
                fetchSystemConfig(context);
            } catch (Exception initErr) {
                // After a failed refresh the stored JSON is read again; the original error is
                // rethrown to the caller only if the cache still gives no usable bu.
                loadCachedConfig(context);
                String fallbackBu = getBuBaseUrl(context);
                if (fallbackBu != null && (fallbackBu.startsWith("http://") || fallbackBu.startsWith("https://"))
                        && !fallbackBu.equals(Constants.DEFAULT_BASE_URL)) {
                    ApiClients.getInstance().setBaseUrls(fallbackBu, getAbuBaseUrl(context));
                } else {
                    throw initErr;
                }
            }
        }

        DeviceInfo info = DeviceInfo.INSTANCE;
        // execute() blocks the calling thread, so this method has to run off the main thread; the
        // device id and version code are sent along with the config type.
        Response<List<IndexConfig>> resp = ApiClients.getInstance().apiRetrofit
                .create(IndexConfigApi.class)
                .getIndexConfig(configType, info.deviceId, String.valueOf(info.versionCode))
                .execute();
        if (resp.isSuccessful() && resp.body() != null) {
            return resp.body();
        }
        // A non-2xx response or an empty body is logged with its HTTP code and reported as null
        // instead of being thrown.
        Logger.log(PlayerSettings.appendCode(resp, new StringBuilder("indexConfig HTTP ")));
        return null;
    }

    @Nullable
    public final SystemConfig fetchSystemConfig(@NonNull Context context) throws IOException {
        ApiClients.init(context);
        Response<InitializeResponse> resp = ApiClients.getInstance()
                .retrofit
                .create(InitializeApi.class)
                .initialize()
                .execute();


        if (!resp.isSuccessful() || resp.body() == null) {
            Logger.log(PlayerSettings.appendCode(resp, new StringBuilder("initialize HTTP ")));
            return null;
        }

        InitializeResponse initResponse = resp.body();
        // The raw response is stored rather than the converted SystemConfig, because
        // loadCachedConfig parses the stored text back as an InitializeResponse.
        String jsonData = ApiClients.getInstance().gson.toJson(initResponse);
        SharedPreferences.Editor editor = context
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putString(KEY_SYSTEM_CONFIG, jsonData);
        // commit() writes synchronously, so the cache is on disk before the new base URLs take
        // effect.
        editor.commit();

        SystemConfig config = DownloadFiles.toSystemConfig(initResponse);
        this.systemConfig = config;
        ApiClients.getInstance().setBaseUrls(config.getBu(), config.getAbu());

        return config;
    }

    public final String getAbuBaseUrl(@NonNull Context context) {
        // Fills the field from the cache when nothing is set yet, then reads it once into a local
        // so every check and the return see the same object.
        if (systemConfig == null) {
            loadCachedConfig(context);
        }
        SystemConfig config = systemConfig;
        return config != null
                && config.getAbu() != null
                && (config.getAbu().startsWith("http://") || config.getAbu().startsWith("https://"))
                ? config.getAbu()
                : Constants.defaultAbu;
    }

    public final String getBuBaseUrl(@NonNull Context context) {
        if (systemConfig == null) {
            loadCachedConfig(context);
        }
        SystemConfig config = systemConfig;
        return config != null
                && config.getBu() != null
                && (config.getBu().startsWith("http://") || config.getBu().startsWith("https://"))
                ? config.getBu()
                : Constants.defaultBu;
    }

    /**
     * Replaces systemConfig and the base URLs only when the stored JSON parses and has a non-empty
     * bu. Any exception or Error while reading or parsing is swallowed, and the previous state
     * stays as it was.
     */
    public final void loadCachedConfig(@NonNull Context context) {
        try {
            String json = context
                    .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                    .getString(KEY_SYSTEM_CONFIG, null);
            if (StringUtils.isNotEmpty(json)) {
                InitializeResponse cachedResponse =
                        ApiClients.getInstance().gson.fromJson(
                                json,
                                new TypeToken<InitializeResponse>() {}.getType()
                        );
                if (cachedResponse != null && StringUtils.isNotEmpty(cachedResponse.getBu())) {
                    systemConfig = DownloadFiles.toSystemConfig(cachedResponse);
                    ApiClients.getInstance().setBaseUrls(cachedResponse.getBu(), cachedResponse.getAbu());
                }
            }
        } catch (Exception ignored) {
        } catch (Error ignored) {
        }
    }

}
