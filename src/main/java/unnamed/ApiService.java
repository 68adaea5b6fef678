/*
 * Declares the Retrofit HTTP calls the app makes. Every method takes its full request URL through
 * @Url, so the interface fixes no paths and callers build each address themselves. Responses are
 * decoded into the app's entity types, or left as a raw ResponseBody. Methods that carry a "csk"
 * value send it as a request header. Each method returns an unexecuted Call, so nothing goes over
 * the network until the caller executes or enqueues it.
 */
package unnamed;

import com.jalvovex.app.entity.Album;
import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.entity.CommentListResponse;
import com.jalvovex.app.entity.CommentPage;
import com.jalvovex.app.entity.Group;
import com.jalvovex.app.entity.MainFeed;
import com.jalvovex.app.entity.Model;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Call<Model> fetchModel(@Url String url, @Header("csk") String csk);

    @GET
    Call<ResponseBody> fetchResponseBody(@Url String url, @Header("csk") String csk);

    @GET
    Call<MainFeed> fetchMainFeed(@Url String url);

    @GET
    Call<List<Model>> fetchModels(@Url String url);

    @GET
    Call<List<Model>> fetchModelsPage(@Url String url);

    @GET
    Call<CommentListResponse> fetchComments(@Url String url);

    @GET
    Call<CommentPage> fetchCommentPage(@Url String url);

    @GET
    Call<Group> fetchGroup(@Url String url, @Header("csk") String csk);

    @GET
    Call<List<Group>> fetchGroups(@Url String url);

    @GET
    Call<Album> fetchAlbum(@Url String url, @Header("csk") String csk);

    @GET
    Call<List<AlbumCover>> fetchAlbumCovers(@Url String url, @Header("csk") String csk);

    /**
     * All form fields are passed as strings, including page index, size, width and height, so
     * callers must format the numbers themselves before the call.
     */
    @FormUrlEncoded
    @POST
    Call<List<AlbumCover>> searchAlbumCovers(@Url String url, @Field("p") String pageIndex, @Field("ps") String pageSize, @Field("type") String type, @Field("order") String order, @Field("keyword") String keyword, @Field("t") String time, @Field("cs") String cs, @Field("uc") String unionCode, @Field("debug") String debug, @Field("w") String width, @Field("h") String height, @Header("csk") String csk);

    /**
     * Sends a form-encoded comment together with device fields and a "sign" value; the raw
     * response body is handed back without decoding.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postComment(@Url String url, @Field("username") String username, @Field("content") String content, @Field("otype") String otype, @Field("oid") String oid, @Field("parentid") String parentId, @Field("tousername") String toUsername, @Field("toid") String toId, @Field("mac") String mac, @Field("deviceid") String deviceId, @Field("devicebrand") String brand, @Field("devicemodel") String model, @Field("sign") String sign, @Header("csk") String csk);
}
