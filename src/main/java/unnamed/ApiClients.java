/*
 * Keeps one process-wide set of Retrofit clients that share a single OkHttpClient and a single
 * Gson. init creates the instance once and stores the package name on DeviceInfo, and getInstance
 * is meant to be called only after init. The constructor builds the HTTP client before any
 * Retrofit, because createRetrofit reads httpClient and gson. Later, setBaseUrls can replace the
 * primary and backup Retrofit instances and also updates the matching Constants fields.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jalvovex.app.entity.CommentPage;
import com.jalvovex.app.network.gson.CommentPageDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClients {
    public static volatile ApiClients instance;
    public final OkHttpClient httpClient;
    public final Retrofit retrofit;
    /**
     * Volatile, so a replacement made by setBaseUrls is visible to threads that call the service
     * getters without taking the lock.
     */
    public volatile Retrofit apiRetrofit;
    public volatile Retrofit backupRetrofit;
    /**
     * A field initializer, so it is set before the constructor body calls createRetrofit; every
     * Retrofit built here parses CommentPage through the custom deserializer.
     */
    public final Gson gson = new GsonBuilder().registerTypeAdapter(CommentPage.class, new CommentPageDeserializer()).create();

    public final synchronized void setBaseUrls(String apiUrl, String backupUrl) {
        if (apiUrl != null) {
            if (apiUrl.startsWith("http://") || apiUrl.startsWith("https://")) {
                String normalizedApi = normalizeBaseUrl(apiUrl);
                Constants.apiBaseUrl = normalizedApi;
                this.apiRetrofit = createRetrofit(normalizedApi);
            }
        }
        if (backupUrl != null) {
            if (backupUrl.startsWith("http://") || backupUrl.startsWith("https://")) {
                String normalizedBackup = normalizeBaseUrl(backupUrl);
                Constants.backupBaseUrl = normalizedBackup;
                this.backupRetrofit = createRetrofit(normalizedBackup);
            }
        }
    }

    public final ApiService getDataService() {
        return this.apiRetrofit.create(ApiService.class);
    }

    /**
     * Like getDataService, this is built from apiRetrofit rather than the backup instance.
     */
    public final RawApiService getSecondaryService() {
        return this.apiRetrofit.create(RawApiService.class);
    }

    public static void init(Context context) {
        String packageName;
        // Double-checked locking: the outer check skips the lock once init has run, and the inner
        // check stops two racing threads from both constructing an instance. This relies on
        // instance being volatile.
        if (instance == null) {
            synchronized (ApiClients.class) {
                if (instance == null) {
                    Context applicationContext = context.getApplicationContext();
                    DeviceInfo deviceInfo = DeviceInfo.instance;
                    packageName = applicationContext.getPackageName();
                    // A null package name is stored as an empty string, so readers of DeviceInfo
                    // never see null.
                    deviceInfo.packageName = packageName == null ? "" : packageName;
                    instance = new ApiClients();
                }
            }
        }
    }

    public ApiClients() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(Logger::log);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Interceptors run in the order they are added. The logging interceptor comes last and is
        // set to NONE, so it records nothing.
        this.httpClient = builder.connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).addInterceptor(new PassThroughInterceptor()).addInterceptor(new ClientInterceptor()).addInterceptor(loggingInterceptor).build();
        this.retrofit = createRetrofit(Constants.DEFAULT_BASE_URL);
        this.apiRetrofit = createRetrofit(normalizeBaseUrl(Constants.apiBaseUrl));
        this.backupRetrofit = createRetrofit(normalizeBaseUrl(Constants.backupBaseUrl));
    }

    /**
     * Retrofit requires a base URL that ends in a slash. A null or empty value becomes
     * DEFAULT_BASE_URL, a value already ending in "/" is returned unchanged, and any other value
     * gets "/" appended.
     */
    public static String normalizeBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return Constants.DEFAULT_BASE_URL;
        }
        if (url.endsWith("/")) {
            return url;
        }
        return url.concat("/");
    }

    public final Retrofit createRetrofit(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The URL is normalized again here, so callers may pass raw values.
        builder.baseUrl(normalizeBaseUrl(baseUrl));
        builder.client(this.httpClient);
        builder.addConverterFactory(GsonConverterFactory.create(this.gson));
        return builder.build();
    }

    public static ApiClients getInstance() {
        ApiClients current = instance;
        // Reports the missing init through Logger.fail; if that call returns, the caller receives
        // null.
        if (current == null) {
            Logger.fail("ApiClients.init(context) must be called first");
            return null;
        }
        return current;
    }
}
