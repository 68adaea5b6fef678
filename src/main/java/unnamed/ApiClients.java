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

/**
 * Process-wide singleton. init must run before getInstance, and the volatile field makes the
 * double-checked creation visible across threads.
 */
public final class ApiClients {
    public static volatile ApiClients instance;
    public final OkHttpClient httpClient;
    public final Retrofit retrofit;
    public volatile Retrofit apiRetrofit;
    public volatile Retrofit backupRetrofit;
    public final Gson gson = new GsonBuilder().registerTypeAdapter(CommentPage.class, new CommentPageDeserializer()).create();

    public final synchronized void setBaseUrls(String str, String str2) {
        if (str != null) {
            // Only absolute http or https URLs are taken; anything else, including null, leaves
            // that client unchanged. Each URL is handled independently.
            if (str.startsWith("http://") || str.startsWith("https://")) {
                String normalized1 = normalizeBaseUrl(str);
                Constants.apiBaseUrl = normalized1;
                this.apiRetrofit = createRetrofit(normalized1);
            }
        }
        if (str2 != null) {
            if (str2.startsWith("http://") || str2.startsWith("https://")) {
                String normalized2 = normalizeBaseUrl(str2);
                Constants.backupBaseUrl = normalized2;
                this.backupRetrofit = createRetrofit(normalized2);
            }
        }
    }

    public final ApiService getDataService() {
        // Reads apiRetrofit at call time, so services made after setBaseUrls use the new URL.
        return this.apiRetrofit.create(ApiService.class);
    }

    public final ApiService2 getSecondaryService() {
        return this.apiRetrofit.create(ApiService2.class);
    }

    public static void init(Context context) {
        String packageName;
        if (instance == null) {
            synchronized (ApiClients.class) {
                if (instance == null) {
                    Context applicationContext = context.getApplicationContext();
                    DeviceInfo deviceInfo = DeviceInfo.instance;
                    packageName = applicationContext.getPackageName();
                    deviceInfo.packageName = packageName == null ? "" : packageName;
                    instance = new ApiClients();
                }
            }
        }
    }

    public ApiClients() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(Logger::log);
        // Level NONE keeps the logging interceptor silent. It runs last, after the header and
        // client interceptors.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        this.httpClient = builder.connectTimeout(15, timeUnit).readTimeout(30, timeUnit).writeTimeout(30, timeUnit).addInterceptor(new HeaderInterceptor()).addInterceptor(new ClientInterceptor()).addInterceptor(httpLoggingInterceptor).build();
        this.retrofit = createRetrofit(Constants.DEFAULT_BASE_URL);
        this.apiRetrofit = createRetrofit(normalizeBaseUrl(Constants.apiBaseUrl));
        this.backupRetrofit = createRetrofit(normalizeBaseUrl(Constants.backupBaseUrl));
    }

    public static String normalizeBaseUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return Constants.DEFAULT_BASE_URL;
        }
        if (str.endsWith("/")) {
            return str;
        }
        return str.concat("/");
    }

    public final Retrofit createRetrofit(String str) {
        Retrofit.Builder builder2 = new Retrofit.Builder();
        // Normalizing again is harmless, since the result already ends in '/'.
        builder2.baseUrl(normalizeBaseUrl(str));
        builder2.client(this.httpClient);
        builder2.addConverterFactory(GsonConverterFactory.create(this.gson));
        return builder2.build();
    }

    public static ApiClients getInstance() {
        ApiClients apiClientsInstance = instance;
        if (apiClientsInstance == null) {
            // Without init, Logger.fail is called, and null is returned if it comes back.
            Logger.fail("ApiClients.init(context) must be called first");
            return null;
        }
        return apiClientsInstance;
    }
}
