/*
 * Retrofit declarations for the app's raw requests. Every method takes its URL at call time
 * through @Url, and most attach the signature as the csk header. All but login return the unparsed
 * body, which the caller must close.
 */
package unnamed;

import com.jalvovex.app.network.model.CheckinResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RawApiService {

    /**
     * A plain GET with no header; uploadClientId uses it.
     */
    @GET
    Call<ResponseBody> fetchUrl(@Url String url);

    /**
     * Retrofit omits the csk header when the value is null. Form fields with null values are
     * likewise left out.
     */
    @GET
    Call<ResponseBody> fetchWithCsk(@Url String url, @Header("csk") String csk);

    /**
     * Sent as an application/x-www-form-urlencoded body.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postContent(
            @Url String path,
            @Field("content") String content,
            @Field("sessionid") String sessionId,
            @Header("csk") String csk);

    /**
     * The response is turned into CheckinResponse by the converter of the Retrofit instance behind
     * this interface.
     */
    @POST
    Call<CheckinResponse> login(
            @Url String path,
            @Body RequestBody body,
            @Header("csk") String csk);

    @POST
    Call<ResponseBody> postBody(
            @Url String path,
            @Body RequestBody body,
            @Header("csk") String csk);

    /**
     * The only POST here without the csk header.
     */
    @POST
    Call<ResponseBody> postRaw(
            @Url String path,
            @Body RequestBody body);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postMessage(
            @Url String path,
            @Field("username") String username,
            @Field("content") String content,
            @Field("type") String type,
            @Header("csk") String csk);
}
