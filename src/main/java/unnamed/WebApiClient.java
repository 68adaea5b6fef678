/*
 * Wraps the app's HTTP endpoints: it resolves relative paths against the configured base URL, or a
 * default when that is missing, and runs each request synchronously through the ApiClients
 * Retrofit services. Detail, search and like requests carry a signature from StringUtils.sign over
 * a timestamp plus ids; the same timestamp also goes into the URL. Results come back as entities
 * or LoadingManager, ApiResult and PageResult objects, and failed HTTP calls return null after
 * logging the status. Per-user favourite flags and liked albums are cached in SharedPreferences
 * files. The type field picks a branch in buildUrl and fetchCoversForGroupOrModel, and because
 * execute() blocks, the network methods must run off the Android main thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import androidx.emoji2.text.EmojiCompat;

import com.bumptech.glide.util.GlideSuppliers;
import com.jalvovex.app.R;
import com.jalvovex.app.config.SystemConfigService;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.entity.Album;
import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.entity.Comment;
import com.jalvovex.app.entity.CommentListResponse;
import com.jalvovex.app.entity.CommentPage;
import com.jalvovex.app.entity.Group;
import com.jalvovex.app.entity.IndexConfig;
import com.jalvovex.app.entity.MainFeed;
import com.jalvovex.app.entity.Model;
import com.jalvovex.app.entity.User;
import com.jalvovex.app.group.GroupDetailActivity;
import com.jalvovex.app.search.SearchActivity;
import com.jalvovex.app.ui.BaseActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Besides the API calls, an instance can load EmojiCompat metadata on its own background executor
 * and can supply the ConnectivityManager that Glide asks for.
 */
public final class WebApiClient implements EmojiCompat.MetadataRepoLoader, GlideSuppliers.GlideSupplier<ConnectivityManager> {

    /**
     * Chooses a branch in buildUrl (0, 3, 4 or any other value) and in fetchCoversForGroupOrModel
     * (5 or any other value). The activity constructors fix it at 1, 5 or 9.
     */
    public final int type;
    /**
     * Holds the application context in every constructor except the three-argument one, which
     * keeps the context exactly as it was passed.
     */
    public final Context context;

    /**
     * Every type stores the application context. Type 2 skips the ApiClients.init call that all
     * other types make.
     */
    public WebApiClient(final Context context, final int type) {
        this.type = type;
        switch (type) {
            case 2: {
                this.context = context.getApplicationContext();
                break;
            }
            case 4: {
                this.context = context.getApplicationContext();
                ApiClients.init(this.context);
                break;
            }
            case 6: {
                this.context = context.getApplicationContext();
                ApiClients.init(this.context);
                break;
            }
            default: {
                this.context = context.getApplicationContext();
                ApiClients.init(this.context);
                break;
            }
        }
    }

    /**
     * Fixes type 1, which takes the default branches in buildUrl and fetchCoversForGroupOrModel.
     */
    public WebApiClient(final AlbumDetailActivity albumDetailActivity) {
        this.type = 1;
        this.context = albumDetailActivity.getApplicationContext();
        ApiClients.init(this.context);
    }

    /**
     * Fixes type 5, so fetchCoversForGroupOrModel filters covers by group id (gid) and not by
     * model id.
     */
    public WebApiClient(final GroupDetailActivity groupDetailActivity) {
        this.type = 5;
        this.context = groupDetailActivity.getApplicationContext();
        ApiClients.init(this.context);
    }

    /**
     * Fixes type 9, which takes the default branches in both type switches.
     */
    public WebApiClient(final SearchActivity searchActivity) {
        this.type = 9;
        this.context = searchActivity.getApplicationContext();
        ApiClients.init(this.context);
    }

    /**
     * The boolean is never read and only tells this overload apart from the two-argument one. No
     * application context is taken and ApiClients.init is not called.
     */
    public WebApiClient(final Context context, final boolean ignored, final int type) {
        this.type = type;
        this.context = context;
    }

    /**
     * Both branches of the switch do the same thing: they store the application context and
     * initialise ApiClients.
     */
    public WebApiClient(final BaseActivity activity, final int type) {
        this.type = type;
        switch (this.type) {
            case 8: {
                this.context = activity.getApplicationContext();
                ApiClients.init(this.context);
                break;
            }
            default: {
                this.context = activity.getApplicationContext();
                ApiClients.init(this.context);
                break;
            }
        }
    }

    /**
     * Appends each non-null comment from the page to list and sets its hot flag to hotCheckin,
     * which changes the comment objects themselves. A null page or null data adds nothing. list
     * must not be null.
     */
    public static void addComments(final ArrayList<Comment> list, final CommentPage commentPage, final boolean hotCheckin) {
        if (commentPage == null || commentPage.getData() == null) {
            return;
        }
        for (final Comment comment : commentPage.getData()) {
            if (comment != null) {
                comment.setHotCheckin(hotCheckin);
                list.add(comment);
            }
        }
    }

    // Resolves a relative path against the configured base URL.
    public String buildUrl(String path) {
        switch (this.type) {
            case 0: {
                if (TextUtils.isEmpty(path)) {
                    return "";
                }
                if (path.startsWith("http://") || path.startsWith("https://")) {
                    return path;
                }
                // Case 0 and the default case use isBlank, so a base made only of whitespace also
                // falls back to the default URL.
                String baseUrl = SystemConfigService.getInstance(this.context).getBuBaseUrl(this.context);
                if (StringUtils.isBlank(baseUrl)) {
                    baseUrl = Constants.DEFAULT_BASE_URL;
                }
                // The neither-slash case is checked before the both-slash case here. Swapping the
                // order changes nothing, because the two conditions cannot both hold.
                if (!baseUrl.endsWith("/") && !path.startsWith("/")) {
                    return PlayerSettings.concat(baseUrl, "/", path);
                }
                if (baseUrl.endsWith("/") && path.startsWith("/")) {
                    return baseUrl.concat(path.substring(1));
                }
                return baseUrl.concat(path);
            }
            // Types 3 and 4 have no empty-path guard, so an empty path resolves to the base URL
            // itself.
            case 3: {
                if (path.startsWith("http://") || path.startsWith("https://")) {
                    return path;
                }
                String baseUrl = SystemConfigService.getInstance(this.context).getBuBaseUrl(this.context);
                // TextUtils.isEmpty treats a null or "" base as missing but keeps a base made only
                // of whitespace, unlike the isBlank check in case 0 and the default case.
                if (TextUtils.isEmpty(baseUrl)) {
                    baseUrl = Constants.DEFAULT_BASE_URL;
                }
                if (baseUrl.endsWith("/") && path.startsWith("/")) {
                    return baseUrl.concat(path.substring(1));
                }
                if (!baseUrl.endsWith("/") && !path.startsWith("/")) {
                    return PlayerSettings.concat(baseUrl, "/", path);
                }
                return baseUrl.concat(path);
            }
            case 4: {
                if (path.startsWith("http://") || path.startsWith("https://")) {
                    return path;
                }
                String baseUrl = SystemConfigService.getInstance(this.context).getBuBaseUrl(this.context);
                if (TextUtils.isEmpty(baseUrl)) {
                    baseUrl = Constants.DEFAULT_BASE_URL;
                }
                if (baseUrl.endsWith("/") && path.startsWith("/")) {
                    return baseUrl.concat(path.substring(1));
                }
                if (!baseUrl.endsWith("/") && !path.startsWith("/")) {
                    return PlayerSettings.concat(baseUrl, "/", path);
                }
                return baseUrl.concat(path);
            }
            // Every type other than 0, 3 and 4 ends up here, including 1, 5 and 9 from the
            // activity constructors.
            default: {
                if (path.startsWith("http://") || path.startsWith("https://")) {
                    return path;
                }
                String baseUrl = SystemConfigService.getInstance(this.context).getBuBaseUrl(this.context);
                if (StringUtils.isBlank(baseUrl)) {
                    baseUrl = Constants.DEFAULT_BASE_URL;
                }
                if (!baseUrl.endsWith("/") && !path.startsWith("/")) {
                    return PlayerSettings.concat(baseUrl, "/", path);
                }
                if (baseUrl.endsWith("/") && path.startsWith("/")) {
                    return baseUrl.concat(path.substring(1));
                }
                return baseUrl.concat(path);
            }
        }
    }

    /**
     * Names the per-user SharedPreferences file of favourite model ids that fetchFavModels,
     * isModelFavorite and setModelFavorite share. It is built by PlayerSettings.join from the
     * prefix and the username, so each account gets its own file.
     */
    public static String userFavModelKey(final String username) {
        return PlayerSettings.join("user_fav_model_", username);
    }

    @Override
    public ConnectivityManager get() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. The lookup goes through
        // whichever context this instance holds.
        return (ConnectivityManager) this.context.getSystemService("connectivity");
    }

    @Override
    public void load(final EmojiCompat.MetadataRepoLoaderCallback callback) {
        // With zero core threads, at most one thread and an unbounded queue, load tasks run one at
        // a time on a single named thread. allowCoreThreadTimeOut lets that thread end after 15
        // seconds idle.
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory("EmojiCompatInitializer"));
        executor.allowCoreThreadTimeOut(true);
        // The task gets this loader, the EmojiCompat callback and the executor itself.
        executor.execute(new TaskRunnable(this, callback, executor, 2));
    }

    /**
     * Needs a logged-in user with a non-blank username; otherwise a failure result comes back
     * before any network work. On success the LoadingManager carries a locally built Comment that
     * mirrors what was sent, so it can be shown without reloading. It returns null when the HTTP
     * call fails or has no body. IOException and JSONException propagate. text and album must not
     * be null.
     */
    public LoadingManager postComment(final Album album, final String text, final Comment replyTo) throws IOException, JSONException {
        final User user = SessionManager.getInstance().getUser();
        if (user != null && !StringUtils.isBlank(user.getUsername())) {
            final String content = text.trim();
            // Whitespace-only input becomes empty after trim and is rejected here without a
            // request.
            if (content.isEmpty()) {
                return new LoadingManager(false, "\u8bc4\u8bba\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a", null);
            }
            // The limit counts UTF-16 chars of the trimmed text, so 1024 is accepted and 1025 is
            // rejected locally.
            if (content.length() > 1024) {
                return new LoadingManager(false, "\u5185\u5bb9\u592a\u957f\u4e86\uff0c\u8a00\u7b80\u610f\u8d45\u624d\u662f\u7cbe\u534e\uff01", null);
            }
            final String username = user.getUsername().trim();
            final Comment newComment = new Comment();
            newComment.setOid(album.getId());
            newComment.setOtype(album.getType());
            newComment.setUsername(username);
            String nickname;
            if (StringUtils.isBlank(user.getNickname())) {
                nickname = username;
            }
            else {
                nickname = user.getNickname();
            }
            newComment.setNickname(nickname);
            newComment.setHeadpic(user.getHeadpic());
            newComment.setSex(user.getSex());
            newComment.setContent(content);
            // The time is formatted in the device's default time zone, to the minute.
            newComment.setCreatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            newComment.setUserexplevel(user.getLevel());
            newComment.setUserviplevel(user.getVipLevel());
            newComment.setHotCheckin(false);
            long parentid = 0L;
            String tousername;
            String toId;
            // Replies are kept two levels deep. Replying to a top-level comment (parentid 0) makes
            // that comment the parent. Replying to a child makes the child's parent the parent.
            // Example: replying to comment 42 whose parentid is 7 gives parentid 7 and toid 42.
            if (replyTo != null) {
                if (replyTo.getParentid() == 0L) {
                    parentid = replyTo.getId();
                }
                else {
                    parentid = replyTo.getParentid();
                }
                if (replyTo.getUsername() == null) {
                    tousername = "";
                }
                else {
                    tousername = replyTo.getUsername();
                }
                toId = String.valueOf(replyTo.getId());
                newComment.setParentid(parentid);
                newComment.setTousername(tousername);
                newComment.setTonickname(replyTo.displayName());
                newComment.setToid(replyTo.getId());
            }
            else {
                newComment.setParentid(0L);
                toId = "0";
                tousername = "";
            }
            // The VIP flag (1 or 0) is encrypted with a key derived from the username. If
            // encryption throws, an empty token is sent and the post still goes out.
            final int vipFlag = SessionManager.getInstance().isVipActive() ? 1 : 0;
            String vipToken;
            try {
                vipToken = CryptoUtils.encrypt(String.valueOf(vipFlag), "kuaishou_" + username);
            }
            catch (Exception ex) {
                vipToken = "";
            }
            final String mac = DeviceInfo.current.mac;
            final String model = Build.MODEL;
            String modelName;
            // Model and brand can be null on some builds, so null is sent as "". The device name
            // field reuses the model value.
            if (model == null) {
                modelName = "";
            }
            else {
                modelName = model;
            }
            final String brand = Build.BRAND;
            String brandName;
            if (brand == null) {
                brandName = "";
            }
            else {
                brandName = brand;
            }
            String deviceName;
            if (model == null) {
                deviceName = "";
            }
            else {
                deviceName = model;
            }
            // Signs the trimmed username followed by the trimmed content, the same values that are
            // sent, so the two must stay in step. A null signature becomes "".
            final String signature = StringUtils.sign(this.context, username + content);
            String sign;
            if (signature == null) {
                sign = "";
            }
            else {
                sign = signature;
            }
            final String url = this.buildUrl("comment/commentAdd.jsp?action=add");
            // Only username and content are URL-encoded here; tousername and the device fields are
            // passed unchanged. The arguments are positional and must match the order of the
            // postComment service method.
            final Response<ResponseBody> response = ApiClients.getInstance().getDataService().postComment(url, StringUtils.urlEncode(username), StringUtils.urlEncode(content), String.valueOf(album.getType()), String.valueOf(album.getId()), String.valueOf(parentid), tousername, toId, mac, modelName, brandName, deviceName, vipToken, sign).execute();
            if (response.isSuccessful() && response.body() != null) {
                // The body can be read only once, so it is read into a string and then parsed.
                final JSONObject json = new JSONObject(response.body().string());
                final int code = json.optInt("code", -1);
                // The server message goes through decodeCharset with GBK before it is shown.
                final String message = StringUtils.decodeCharset(json.optString("msg", ""), "GBK");
                boolean success = false;
                // Only code 0 counts as success here. A missing code defaults to -1 and fails,
                // unlike the favourite endpoints, which also accept 1.
                if (code == 0) {
                    success = true;
                }
                Comment posted = null;
                if (success) {
                    posted = newComment;
                }
                return new LoadingManager(success, message, posted);
            }
            // The HTTP status is logged and null is returned, so callers must tell null apart from
            // a failure result.
            Logger.error(PlayerSettings.appendCode(response, new StringBuilder("commentAdd HTTP ")));
            return null;
        }
        else {
            return new LoadingManager(false, "\u672a\u767b\u5f55", null);
        }
    }

    /**
     * urlTemplate must contain the [un] and [aid] placeholders, which are filled with the
     * URL-encoded username and the album id. A missing login or a non-positive id fails without
     * any request. Every ApiResult here uses code 3. Null means an HTTP failure.
     */
    public ApiResult setAlbumFavorite(final String urlTemplate, final long albumId, final boolean favorite) throws IOException, JSONException {
        final User user = SessionManager.getInstance().getUser();
        if (user != null && !StringUtils.isBlank(user.getUsername())) {
            if (albumId <= 0L) {
                return new ApiResult(3, "\u65e0\u6548\u56fe\u96c6", false);
            }
            final String url = this.buildUrl(urlTemplate.replace("[un]", StringUtils.urlEncode(user.getUsername())).replace("[aid]", String.valueOf(albumId)));
            final Response<ResponseBody> response = ApiClients.getInstance().getSecondaryService().fetchUrl(url).execute();
            if (response.isSuccessful() && response.body() != null) {
                final JSONObject json = new JSONObject(response.body().string());
                final int code = json.optInt("code", -1);
                final String message = StringUtils.decodeCharset(json.optString("msg", ""), "GBK");
                // Codes 0 and 1 both count as success; a missing code reads as -1 and fails.
                final boolean success = code == 0 || code == 1;
                if (success) {
                    // The user is read again after the network call, so the cache entry goes to
                    // whoever is logged in now. It stores favorite per album id in the "user_fav_album_"
                    // file for that user.
                    final User currentUser = SessionManager.getInstance().getUser();
                    if (currentUser != null && !StringUtils.isBlank(currentUser.getUsername()) && albumId > 0L) {
                        final String key = PlayerSettings.join("user_fav_album_", currentUser.getUsername());
                        final String value = String.valueOf(albumId);
                        // Writes the flag as true or false, so removing a favourite leaves a false
                        // entry. setModelFavorite deletes the entry instead.
                        SettingsHelper.saveBoolean(this.context, key, value, favorite);
                    }
                }
                // The server message is returned whether or not the call succeeded.
                return new ApiResult(3, message, success);
            }
            Logger.error(PlayerSettings.appendCode(response, new StringBuilder("HTTP ")));
            return null;
        }
        else {
            return new ApiResult(3, "\u8bf7\u5148\u767b\u5f55", false);
        }
    }

    /**
     * The index entry's dataurl is expanded by buildImageUrl, and PushDownloadHelper.buildRequest
     * then adds the page. It returns the URL in first and the signature in second, and both go to
     * the service. Null means an HTTP failure or an empty body.
     */
    public List<AlbumCover> fetchAlbumCovers(final IndexConfig indexConfig, final int page) throws IOException {
        final String imageUrl = buildImageUrl(indexConfig.getDataurl());
        final Pair<String, String> request = PushDownloadHelper.buildRequest(this.context, page, imageUrl);
        final String sign = request.second;
        final Response<List<AlbumCover>> response = ApiClients.getInstance().getDataService().fetchAlbumCovers(request.first, sign).execute();
        if (response.isSuccessful() && response.body() != null) {
            final List<AlbumCover> list = response.body();
            indexConfig.getTitle();
            if (list != null && !list.isEmpty()) {
                for (int min = Math.min(3, list.size()), i = 0; i < min; ++i) {
                    final String thumbpicurl = list.get(i).getThumbpicurl();
                    if (thumbpicurl != null && !thumbpicurl.startsWith("http://")) {
                        thumbpicurl.startsWith("https://");
                    }
                }
            }
            return list;
        }
        Logger.error(PlayerSettings.appendCode(response, new StringBuilder("albumList HTTP ")));
        return null;
    }

    /**
     * The signature covers the same timestamp that is put in [t], followed by the album id.
     * Example: t=1000 with id 42 signs "100042". If they drifted apart the server would see a
     * mismatch, so both read currentTimeMillis once.
     */
    public Album fetchAlbumDetail(final int albumType, final long albumId, final int hd) throws IOException {
        final Context applicationContext = this.context.getApplicationContext();
        final long currentTimeMillis = System.currentTimeMillis();
        final String signature = StringUtils.sign(applicationContext, currentTimeMillis + String.valueOf(albumId));
        String sign;
        if (signature == null) {
            sign = "";
        }
        else {
            sign = signature;
        }
        String path;
        // An albumType of 2 uses the drama endpoint, which has no [hd] placeholder, so hd only
        // matters for the other endpoint.
        if (albumType == 2) {
            path = "albumDetailDrama.jsp?id=[id]&t=[t]&uc=[uc]&pn=[pn]&mac=[mac]";
        }
        else {
            path = "albumDetail.jsp?id=[id]&hd=[hd]&t=[t]&uc=[uc]&pn=[pn]&mac=[mac]";
        }
        final DeviceInfo deviceInfo = DeviceInfo.current;
        String token;
        boolean notVip;
        // If the session cannot be used and throws IllegalStateException, the token and VIP flag
        // come from the values cached in DeviceInfo.current.
        try {
            final SessionManager session = SessionManager.getInstance();
            token = session.getToken();
            notVip = session.isNotVip();
        }
        catch (IllegalStateException ex) {
            token = deviceInfo.token;
            notVip = deviceInfo.notVip;
        }
        // [hd] defaults to 1 when hd is zero or negative. [uc], [pn] and [mac] fall back to the
        // resource channel, the context package name or "". utoken and kd are added after the
        // placeholders are filled.
        final String relativeUrl = RequestSigner.join(path.replace("[id]", String.valueOf(albumId)).replace("[t]", String.valueOf(currentTimeMillis)).replace("[hd]", String.valueOf((hd > 0) ? hd : 1)).replace("[uc]", Checks.orDefault(applicationContext.getString(R.string.umeng_channel), "")).replace("[pn]", Checks.orDefault(deviceInfo.packageName, applicationContext.getPackageName())).replace("[mac]", Checks.orDefault(deviceInfo.mac, "")), "&utoken=").append(Checks.orDefault(token, "")).append("&kd=").append(notVip).toString();
        // resolveUrl falls back to the default base URL when the configured one is blank. The
        // signature travels as a separate argument, not in the query.
        final String baseUrl = SystemConfigService.getInstance(applicationContext).getBuBaseUrl(applicationContext);
        final Response<Album> response = ApiClients.getInstance().getDataService().fetchAlbum(resolveUrl(baseUrl, relativeUrl), sign).execute();
        if (response.isSuccessful() && response.body() != null) {
            return response.body();
        }
        Logger.error(PlayerSettings.appendCode(response, new StringBuilder("albumDetail HTTP ")));
        return null;
    }

    public CommentPage fetchCommentChildren(final int start, final long parentId) throws IOException {
        // Child comments are paged 5 at a time, starting from offset start.
        final Response<CommentPage> response = ApiClients.getInstance().getDataService().fetchCommentPage(this.buildUrl("comment/commentList.jsp?action=findChild&parentid=[parentid]&start=[start]&rows=[rows]".replace("[parentid]", String.valueOf(parentId)).replace("[start]", String.valueOf(start)).replace("[rows]", String.valueOf(5)))).execute();
        // The page comes back as parsed by the service, or null after logging a failed HTTP call.
        if (response.isSuccessful() && response.body() != null) {
            return response.body();
        }
        Logger.error(PlayerSettings.appendCode(response, new StringBuilder("commentChild HTTP ")));
        return null;
    }

    /**
     * A missing login is logged and returns null with no request. Otherwise the favourite-model
     * URL is built for the URL-encoded username, and withPageParam sets its p parameter to page.
     */
    public List<Model> fetchFavModels(final int page) throws IOException {
        final User user = SessionManager.getInstance().getUser();
        if (user == null || StringUtils.isBlank(user.getUsername())) {
            Logger.error("\u672a\u767b\u5f55");
            return null;
        }
        final Response<List<Model>> response = ApiClients.getInstance().getDataService().fetchModels(withPageParam(page, this.buildUrl("user/favModel.jsp?action=list&un=[un]".replace("[un]", StringUtils.urlEncode(user.getUsername()))))).execute();
        if (response.isSuccessful() && response.body() != null) {
            final List<Model> list = response.body();
            final String username = user.getUsername();
            // Only the first page seeds the local cache, marking each model with a positive id as
            // favourite. Models missing from the server list are not removed from the cache on
            // this path.
            if (list != null && page == 1) {
                final String key = userFavModelKey(username);
                for (final Model model : list) {
                    if (model != null && model.getId() > 0L) {
                        final String value = String.valueOf(model.getId());
                        SettingsHelper.saveBoolean(this.context, key, value, true);
                    }
                }
            }
            if (list != null) {
                return list;
            }
            return Collections.emptyList();
        }
        Logger.error(PlayerSettings.appendCode(response, new StringBuilder("HTTP ")));
        return null;
    }

    /**
     * Uses the same signing and query scheme as fetchAlbumDetail, without [hd]. The signature
     * covers the timestamp followed by the group id, and the token and VIP flag fall back to
     * DeviceInfo when the session throws IllegalStateException.
     */
    public Group fetchGroupDetail(final long groupId) throws IOException {
        final long currentTimeMillis = System.currentTimeMillis();
        final String signature = StringUtils.sign(this.context, currentTimeMillis + String.valueOf(groupId));
        String sign;
        if (signature == null) {
            sign = "";
        }
        else {
            sign = signature;
        }
        final DeviceInfo deviceInfo = DeviceInfo.current;
        String token;
        boolean notVip;
        try {
            final SessionManager session = SessionManager.getInstance();
            token = session.getToken();
            notVip = session.isNotVip();
        }
        catch (IllegalStateException ex) {
            token = deviceInfo.token;
            notVip = deviceInfo.notVip;
        }
        final String relativeUrl = RequestSigner.join("groupDetail.jsp?id=[id]&t=[t]&uc=[uc]&pn=[pn]&mac=[mac]".replace("[id]", String.valueOf(groupId)).replace("[t]", String.valueOf(currentTimeMillis)).replace("[uc]", Checks.orDefault(this.context.getString(R.string.umeng_channel), "")).replace("[pn]", Checks.orDefault(deviceInfo.packageName, this.context.getPackageName())).replace("[mac]", Checks.orDefault(deviceInfo.mac, "")), "&utoken=").append(Checks.orDefault(token, "")).append("&kd=").append(notVip).toString();
        // A blank configured base falls back to the default URL through resolveUrl.
        final String url = resolveUrl(SystemConfigService.getInstance(this.context).getBuBaseUrl(this.context), relativeUrl);
        final Response<Group> response = ApiClients.getInstance().getDataService().fetchGroup(url, sign).execute();
        if (response.isSuccessful() && response.body() != null) {
            return response.body();
        }
        Logger.error(PlayerSettings.appendCode(response, new StringBuilder("HTTP ")));
        return null;
    }

    /**
     * The index entry's dataurl is expanded by buildImageUrl and fetched as is. Null means a
     * failed HTTP call.
     */
    public List<Group> fetchGroupList(final IndexConfig indexConfig) throws IOException {
        final Response<List<Group>> response = ApiClients.getInstance().getDataService().fetchGroups(this.buildImageUrl(indexConfig.getDataurl())).execute();
        if (response.isSuccessful() && response.body() != null) {
            return response.body();
        }
        Logger.error(PlayerSettings.appendCode(response, new StringBuilder("groupList HTTP ")));
        return null;
    }

    /**
     * Only the timestamp is signed. The query is appended after buildUrl resolves the path, with
     * the signature passed as cs without URL-encoding and the channel URL-encoded.
     */
    public ArrayList<String> fetchHotKeywords() throws IOException {
        final long currentTimeMillis = System.currentTimeMillis();
        final String timestamp = String.valueOf(currentTimeMillis);
        final Context context = this.context;
        final String signature = StringUtils.sign(context, timestamp);
        String sign;
        if (signature == null) {
            sign = "";
        }
        else {
            sign = signature;
        }
        final String channel = context.getString(R.string.umeng_channel);
        final String url = this.buildUrl("hotKeyword.jsp") + "?t=" + currentTimeMillis + "&cs=" + sign + "&uc=" + StringUtils.urlEncode(channel);
        final Response<List<Model>> response = ApiClients.getInstance().getDataService().fetchModelsPage(url).execute();
        if (response.isSuccessful() && response.body() != null) {
            final List<Model> list = response.body();
            final ArrayList<String> keywords = new ArrayList<String>();
            // Blank names are skipped and the rest are trimmed. Duplicates are kept.
            for (final Model model : list) {
                if (model != null && !StringUtils.isBlank(model.getName())) {
                    keywords.add(model.getName().trim());
                    // Stops after 15 keywords; anything later in the response is ignored.
                    if (keywords.size() >= 15) {
                        break;
                    }
                }
            }
            return keywords;
        }
        Logger.error(PlayerSettings.appendCode(response, new StringBuilder("hotKeyword HTTP ")));
        return null;
    }

    /**
     * Same flow as fetchGroupList, parsed into a MainFeed.
     */
    public MainFeed fetchMainFeed(final IndexConfig indexConfig) throws IOException {
        final Response<MainFeed> response = ApiClients.getInstance().getDataService().fetchMainFeed(this.buildImageUrl(indexConfig.getDataurl())).execute();
        if (response.isSuccessful() && response.body() != null) {
            return response.body();
        }
        Logger.error(PlayerSettings.appendCode(response, new StringBuilder("mainFeed HTTP ")));
        return null;
    }

    /**
     * Same signing scheme as fetchGroupDetail: the timestamp followed by the model id, with the
     * session token or the DeviceInfo fallback.
     */
    public Model fetchModelDetail(final long modelId) throws IOException {
        final long currentTimeMillis = System.currentTimeMillis();
        final String signature = StringUtils.sign(this.context, currentTimeMillis + String.valueOf(modelId));
        String sign;
        if (signature == null) {
            sign = "";
        }
        else {
            sign = signature;
        }
        final DeviceInfo deviceInfo = DeviceInfo.current;
        String token;
        boolean notVip;
        try {
            final SessionManager session = SessionManager.getInstance();
            token = session.getToken();
            notVip = session.isNotVip();
        }
        catch (IllegalStateException ex) {
            token = deviceInfo.token;
            notVip = deviceInfo.notVip;
        }
        // [hd] is always 1 for model details.
        final String relativeUrl = RequestSigner.join("modelDetail.jsp?id=[id]&hd=[hd]&t=[t]&uc=[uc]&pn=[pn]&mac=[mac]".replace("[id]", String.valueOf(modelId)).replace("[t]", String.valueOf(currentTimeMillis)).replace("[hd]", String.valueOf(1)).replace("[uc]", Checks.orDefault(this.context.getString(R.string.umeng_channel), "")).replace("[pn]", Checks.orDefault(deviceInfo.packageName, this.context.getPackageName())).replace("[mac]", Checks.orDefault(deviceInfo.mac, "")), "&utoken=").append(Checks.orDefault(token, "")).append("&kd=").append(notVip).toString();
        // resolveUrlWithBase follows the same rules as resolveUrl.
        final String url = resolveUrlWithBase(SystemConfigService.getInstance(this.context).getBuBaseUrl(this.context), relativeUrl);
        final Response<Model> response = ApiClients.getInstance().getDataService().fetchModel(url, sign).execute();
        if (response.isSuccessful() && response.body() != null) {
            return response.body();
        }
        Logger.error(PlayerSettings.appendCode(response, new StringBuilder("HTTP ")));
        return null;
    }

    /**
     * Fills [uc] with the channel string resource and [w] and [h] with the screen size, raised to
     * at least 720 by 1280. Example: a 540x960 screen sends 720 and 1280, and a 1080x2340 screen
     * sends its own size. An empty or null template gives "".
     */
    public String buildImageUrl(final String template) {
        if (TextUtils.isEmpty(template)) {
            return "";
        }
        final String channel = this.context.getString(R.string.umeng_channel);
        final DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        final String width = String.valueOf(Math.max(displayMetrics.widthPixels, 720));
        final String height = String.valueOf(Math.max(displayMetrics.heightPixels, 1280));
        final String url = template.replace("[uc]", channel).replace("[w]", width).replace("[h]", height);
        // Unlike buildUrl, a blank configured base leaves the URL relative instead of using the
        // default base.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            final String baseUrl = SystemConfigService.getInstance(this.context).getBuBaseUrl(this.context);
            if (StringUtils.isNotBlank(baseUrl)) {
                if (!baseUrl.endsWith("/") && !url.startsWith("/")) {
                    return PlayerSettings.concat(baseUrl, "/", url);
                }
                if (baseUrl.endsWith("/") && url.startsWith("/")) {
                    return baseUrl.concat(url.substring(1));
                }
                return baseUrl.concat(url);
            }
        }
        return url;
    }

    /**
     * The expanded dataurl gets its p parameter replaced by page through withPageParam. Null means
     * an HTTP failure.
     */
    public List<Model> fetchModelList(final IndexConfig indexConfig, final int page) throws IOException {
        final Response<List<Model>> response = ApiClients.getInstance().getDataService().fetchModels(withPageParam(page, this.buildImageUrl(indexConfig.getDataurl()))).execute();
        if (response.isSuccessful() && response.body() != null) {
            return response.body();
        }
        Logger.error(PlayerSettings.appendCode(response, new StringBuilder("modelList HTTP ")));
        return null;
    }

    public PageResult fetchComments(final int otype, final long oid, final int start) throws IOException {
        // Each page asks for 20 parent comments from offset start. The versionCode sent is always 6.
        final Response<CommentListResponse> response = ApiClients.getInstance().getDataService().fetchComments(this.buildUrl("comment/commentList.jsp?action=findParent&otype=[otype]&oid=[oid]&start=[start]&rows=[rows]&versionCode=[versionCode]".replace("[otype]", String.valueOf(otype)).replace("[oid]", String.valueOf(oid)).replace("[start]", String.valueOf(start)).replace("[rows]", String.valueOf(20)).replace("[versionCode]", String.valueOf(6)))).execute();
        // Null means an HTTP failure or an empty body.
        if (response.isSuccessful() && response.body() != null) {
            final CommentListResponse commentListResponse = response.body();
            final ArrayList<Comment> list = new ArrayList<Comment>();
            // Hot comments are added only for the first page (start 0), flagged hot and placed
            // before the new ones, so later pages carry only new comments.
            if (start == 0) {
                addComments(list, commentListResponse.getHotCheckin(), true);
            }
            final CommentPage newCheckin = commentListResponse.getNewCheckin();
            int count = 0;
            if (newCheckin != null && newCheckin.getData() != null) {
                // count is the size of the new-comment data, null entries included, even though
                // addComments skips nulls. Example: start 0 with 3 hot, 20 new and a total of 57
                // gives a list of 23, count 20 and total 57.
                count = newCheckin.getData().size();
                addComments(list, newCheckin, false);
            }
            int totalCount;
            // With no new-comment section, both count and total are 0.
            if (newCheckin != null) {
                totalCount = newCheckin.getTotalCount();
            }
            else {
                totalCount = 0;
            }
            return new PageResult(list, count, totalCount);
        }
        Logger.error(PlayerSettings.appendCode(response, new StringBuilder("commentList HTTP ")));
        return null;
    }

    /**
     * Requests 30 covers a page. Type 5 filters by group id (gid) and every other type by model id
     * (mid). order and the channel are put in unencoded, and PushDownloadHelper.buildRequest adds
     * the page and returns the URL and signature. Null means an HTTP failure.
     */
    public List<AlbumCover> fetchCoversForGroupOrModel(final int coverType, final int page, final long ownerId, final String order) throws IOException {
        List<AlbumCover> list = null;
        final Context context = this.context;
        switch (this.type) {
            default: {
                final String path = "cover.jsp?ps=30&type=" + coverType + "&order=" + order + "&uc=" + context.getString(R.string.umeng_channel) + "&mid=" + ownerId;
                final Pair<String, String> request = PushDownloadHelper.buildRequest(context, page, resolveUrlWithBase(SystemConfigService.getInstance(context).getBuBaseUrl(context), path));
                final Response<List<AlbumCover>> response = ApiClients.getInstance().getDataService().fetchAlbumCovers(request.first, request.second).execute();
                if (response.isSuccessful() && response.body() != null) {
                    list = response.body();
                    if (list == null) {
                        list = Collections.emptyList();
                    }
                }
                else {
                    Logger.error(PlayerSettings.appendCode(response, new StringBuilder("HTTP ")));
                }
                return list;
            }
            case 5: {
                final String path = "cover.jsp?ps=30&type=" + coverType + "&order=" + order + "&uc=" + context.getString(R.string.umeng_channel) + "&gid=" + ownerId;
                final Pair<String, String> request = PushDownloadHelper.buildRequest(context, page, resolveUrl(SystemConfigService.getInstance(context).getBuBaseUrl(context), path));
                final Response<List<AlbumCover>> response = ApiClients.getInstance().getDataService().fetchAlbumCovers(request.first, request.second).execute();
                if (response.isSuccessful() && response.body() != null) {
                    list = response.body();
                    if (list == null) {
                        list = Collections.emptyList();
                    }
                }
                else {
                    Logger.error(PlayerSettings.appendCode(response, new StringBuilder("HTTP ")));
                }
                return list;
            }
        }
    }

    /**
     * A null or blank keyword returns an empty list with no request. The page size is fixed at 30.
     */
    public List<AlbumCover> searchAlbums(final int pageIndex, final int typeFilter, final String keyword, final String sort) throws IOException {
        String trimmed;
        if (keyword == null) {
            trimmed = "";
        }
        else {
            trimmed = keyword.trim();
        }
        if (trimmed.isEmpty()) {
            return Collections.emptyList();
        }
        final long currentTimeMillis = System.currentTimeMillis();
        final String page = String.valueOf(pageIndex);
        final String pageSize = String.valueOf(30);
        final Context context = this.context;
        // Signs the timestamp, page, page size and "00" joined together. Example: t=1000 and page
        // 2 sign "100023000".
        final String signature = StringUtils.sign(context, String.valueOf(currentTimeMillis) + page + pageSize + "00");
        String sign;
        if (signature == null) {
            sign = "";
        }
        else {
            sign = signature;
        }
        // The screen size is raised to at least 720 by 1280, the same as in buildImageUrl.
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final String width = String.valueOf(Math.max(displayMetrics.widthPixels, 720));
        final String height = String.valueOf(Math.max(displayMetrics.heightPixels, 1280));
        final String channel = context.getString(R.string.umeng_channel);
        final String encodedKeyword = StringUtils.urlEncode(trimmed);
        // A null sort is sent as an empty order value.
        String order = sort;
        if (sort == null) {
            order = "";
        }
        final String url = this.buildUrl("search.jsp");
        // The keyword is URL-encoded before it is passed. The arguments are positional and must
        // match the searchAlbumCovers service method.
        final Response<List<AlbumCover>> response = ApiClients.getInstance().getDataService().searchAlbumCovers(url, page, pageSize, String.valueOf(typeFilter), order, encodedKeyword, String.valueOf(currentTimeMillis), sign, channel, String.valueOf(false), width, height, sign).execute();
        // Success is judged on the status alone, and a null body becomes an empty list. Null is
        // returned only when the HTTP call fails.
        if (response.isSuccessful()) {
            List<AlbumCover> list = response.body();
            if (list == null) {
                list = Collections.emptyList();
            }
            return list;
        }
        Logger.error(PlayerSettings.appendCode(response, new StringBuilder("search HTTP ")));
        return null;
    }

    /**
     * Reads only the local per-user cache, with no request. It is false when logged out, for ids
     * of zero or less, and for ids never cached.
     */
    public boolean isModelFavorite(final long modelId) {
        final User user = SessionManager.getInstance().getUser();
        return user != null && !StringUtils.isBlank(user.getUsername()) && modelId > 0L && this.context.getSharedPreferences(userFavModelKey(user.getUsername()), Context.MODE_PRIVATE).getBoolean(String.valueOf(modelId), false);
    }

    /**
     * Records a like in one device-wide preferences file keyed by album id, shared by all
     * accounts. Non-positive ids are ignored.
     */
    public void saveAlbumZan(final long albumId) {
        if (albumId <= 0L) {
            return;
        }
        SettingsHelper.saveBoolean(this.context, "ALBUM_ZAN_SHAREPREFERENCEKEY", String.valueOf(albumId), true);
    }

    /**
     * urlTemplate must contain [un] and [mid]. Every ApiResult here uses code 2. A missing login
     * or a non-positive id fails without a request, and null means an HTTP failure.
     */
    public ApiResult setModelFavorite(final String urlTemplate, final long modelId, final boolean favorite) throws IOException, JSONException {
        final User user = SessionManager.getInstance().getUser();
        if (user == null || StringUtils.isBlank(user.getUsername())) {
            return new ApiResult(2, "\u8bf7\u5148\u767b\u5f55", false);
        }
        if (modelId <= 0L) {
            return new ApiResult(2, "\u65e0\u6548\u6a21\u7279", false);
        }
        final String url = this.buildUrl(urlTemplate.replace("[un]", StringUtils.urlEncode(user.getUsername())).replace("[mid]", String.valueOf(modelId)));
        final Response<ResponseBody> response = ApiClients.getInstance().getSecondaryService().fetchUrl(url).execute();
        if (response.isSuccessful() && response.body() != null) {
            final JSONObject json = new JSONObject(response.body().string());
            final int code = json.optInt("code", -1);
            final String message = StringUtils.decodeCharset(json.optString("msg", ""), "GBK");
            final boolean success = code == 0 || code == 1;
            // The cache is keyed by whoever is logged in after the call. Adding writes true, and
            // removing deletes the entry, so isModelFavorite then reads the default false.
            if (success) {
                final Context context = this.context;
                if (favorite) {
                    final User currentUser = SessionManager.getInstance().getUser();
                    if (currentUser != null && !StringUtils.isBlank(currentUser.getUsername()) && modelId > 0L) {
                        SettingsHelper.saveBoolean(context, userFavModelKey(currentUser.getUsername()), String.valueOf(modelId), true);
                    }
                }
                else {
                    final User currentUser = SessionManager.getInstance().getUser();
                    if (currentUser != null && !StringUtils.isBlank(currentUser.getUsername()) && modelId > 0L) {
                        final String key = userFavModelKey(currentUser.getUsername());
                        final String entry = String.valueOf(modelId);
                        final SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
                        editor.remove(entry);
                        // commit writes synchronously on the calling thread, and its boolean
                        // result is not checked.
                        editor.commit();
                    }
                }
            }
            return new ApiResult(2, message, success);
        }
        Logger.error(PlayerSettings.appendCode(response, new StringBuilder("HTTP ")));
        return null;
    }

    /**
     * Likes are deduplicated on the device: an album already in the like file returns success with
     * message "already" and no request. Every ApiResult here uses code 0, and null means an HTTP
     * failure.
     */
    public ApiResult zanAlbum(final long albumId) throws IOException, JSONException {
        if (albumId <= 0L) {
            return new ApiResult(0, "\u65e0\u6548\u56fe\u96c6", false);
        }
        final Context context = this.context;
        boolean alreadyZanned;
        if (albumId <= 0L) {
            alreadyZanned = false;
        }
        else {
            alreadyZanned = context.getSharedPreferences("ALBUM_ZAN_SHAREPREFERENCEKEY", Context.MODE_PRIVATE).getBoolean(String.valueOf(albumId), false);
        }
        if (alreadyZanned) {
            return new ApiResult(0, "already", true);
        }
        final long currentTimeMillis = System.currentTimeMillis();
        final String signature = StringUtils.sign(context, currentTimeMillis + String.valueOf(albumId));
        String sign;
        if (signature == null) {
            sign = "";
        }
        else {
            sign = signature;
        }
        // The signature is placed in the query as cs, alongside the same timestamp it covers.
        String url = "albumZan.jsp?id=[id]&cs=[cs]&t=[t]".replace("[id]", String.valueOf(albumId)).replace("[cs]", sign).replace("[t]", String.valueOf(currentTimeMillis));
        // Resolves the path inline with the same rules as buildUrl types 3 and 4: an empty base
        // falls back to the default, and only one slash is kept at the join.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String baseUrl = SystemConfigService.getInstance(context).getBuBaseUrl(context);
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = Constants.DEFAULT_BASE_URL;
            }
            if (baseUrl.endsWith("/") && url.startsWith("/")) {
                url = baseUrl.concat(url.substring(1));
            }
            else if (!baseUrl.endsWith("/") && !url.startsWith("/")) {
                url = PlayerSettings.concat(baseUrl, "/", url);
            }
            else {
                url = baseUrl.concat(url);
            }
        }
        final Response<ResponseBody> response = ApiClients.getInstance().getDataService().fetchResponseBody(url, sign).execute();
        if (response.isSuccessful()) {
            String body;
            if (response.body() != null) {
                body = response.body().string();
            }
            else {
                body = "";
            }
            // An empty or missing body counts as a successful like and is recorded locally.
            if (TextUtils.isEmpty(body)) {
                this.saveAlbumZan(albumId);
                return new ApiResult(0, "", true);
            }
            final String trimmed = body.trim();
            // A JSON body decides the result by its code. Any other non-empty body is taken as
            // success, and its trimmed text becomes the message.
            if (trimmed.startsWith("{")) {
                final JSONObject json = new JSONObject(trimmed);
                // The code defaults to 0 here, so JSON without a code counts as success. The other
                // endpoints default to -1.
                final int code = json.optInt("code", 0);
                final String message = StringUtils.decodeCharset(json.optString("msg", ""), "GBK");
                final boolean success = code == 0 || code == 1;
                if (success) {
                    this.saveAlbumZan(albumId);
                }
                return new ApiResult(0, message, success);
            }
            this.saveAlbumZan(albumId);
            return new ApiResult(0, trimmed, true);
        }
        else {
            Logger.error(PlayerSettings.appendCode(response, new StringBuilder("HTTP ")));
            return null;
        }
    }

    public static String resolveUrl(final String base, final String relativeUrl) {
        if (TextUtils.isEmpty(relativeUrl)) {
            return "";
        }
        if (relativeUrl.startsWith("http://") || relativeUrl.startsWith("https://")) {
            return relativeUrl;
        }
        String baseUrl = base;
        if (StringUtils.isBlank(base)) {
            baseUrl = Constants.DEFAULT_BASE_URL;
        }
        if (!baseUrl.endsWith("/") && !relativeUrl.startsWith("/")) {
            return PlayerSettings.concat(baseUrl, "/", relativeUrl);
        }
        if (baseUrl.endsWith("/") && relativeUrl.startsWith("/")) {
            return baseUrl.concat(relativeUrl.substring(1));
        }
        return baseUrl.concat(relativeUrl);
    }

    /**
     * Behaves the same as resolveUrl.
     */
    public static String resolveUrlWithBase(final String base, final String relativeUrl) {
        if (TextUtils.isEmpty(relativeUrl)) {
            return "";
        }
        if (relativeUrl.startsWith("http://") || relativeUrl.startsWith("https://")) {
            return relativeUrl;
        }
        String baseUrl = base;
        if (StringUtils.isBlank(base)) {
            baseUrl = Constants.DEFAULT_BASE_URL;
        }
        if (!baseUrl.endsWith("/") && !relativeUrl.startsWith("/")) {
            return PlayerSettings.concat(baseUrl, "/", relativeUrl);
        }
        if (baseUrl.endsWith("/") && relativeUrl.startsWith("/")) {
            return baseUrl.concat(relativeUrl.substring(1));
        }
        return baseUrl.concat(relativeUrl);
    }

    // Drops any existing "p=" query parameter and appends the given page number.
    public static String withPageParam(final int page, final String url) {
        // A null or empty URL is returned unchanged, without a p parameter.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String stripped = url;
        // The scan looks for the first '?'. Every "p=" parameter is dropped, and so are empty
        // parts left by "&&". Example with page 5: "list.jsp?a=1&p=3&&b=2" becomes
        // "list.jsp?a=1&b=2&p=5", and "list.jsp?p=3" becomes "list.jsp?p=5".
        final int index = url.indexOf('?');
        if (index >= 0) {
            final String path = url.substring(0, index);
            final String query = url.substring(index + 1);
            final StringBuilder sb = new StringBuilder();
            final String[] parts = query.split("&");
            for (final String part : parts) {
                // Matching is by prefix, so only parameters named exactly p are dropped; "page=2"
                // is kept.
                if (!part.isEmpty() && !part.startsWith("p=")) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(part);
                }
            }
            // When every part is dropped, the '?' goes too, so the page is then added with '?' and
            // not '&'.
            if (sb.length() == 0) {
                stripped = path;
            }
            else {
                stripped = path + "?" + sb;
            }
        }
        String result;
        if (stripped.contains("?")) {
            result = stripped + "&p=" + page;
        }
        else {
            result = stripped + "?p=" + page;
        }
        return result;
    }
}
