/*
 * Retrofit interface: the three values become query parameters of a GET, and the JSON reply is
 * converted to the list.
 */
package unnamed;

import com.jalvovex.app.entity.IndexConfig;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The home tabs, on the bu server: one IndexConfig per tab, for the given channel (uc).
 */
public interface IndexConfigApi {
    /**
     * A relative path, resolved against the Retrofit base URL.
     */
    @GET("indexConfig.jsp")
    Call<List<IndexConfig>> getIndexConfig(@Query("uc") String channel, @Query("deviceid") String deviceId, @Query("versionCode") String versionCode);
}
