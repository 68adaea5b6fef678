/*
 * Retrofit interface for a GET without parameters whose JSON reply becomes an InitializeResponse.
 */
package unnamed;

import com.jalvovex.app.network.model.InitializeResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The config call, on the fixed address (Constants.DEFAULT_BASE_URL). Its bu names the server
 * of every other call.
 */
public interface InitializeApi {
    /**
     * A relative path, resolved against the base URL.
     */
    @GET("initialize.jsp")
    Call<InitializeResponse> initialize();
}
