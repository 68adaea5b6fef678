package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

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

public final class WebApiClient implements TaskRunner, ServiceProvider {

    public final int type;
    public final Context context;

    /**
     * Every branch keeps the application context, so an Activity is never held. Type 2 skips
     * ApiClients.init.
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
     * Type 1 here, 5 for groups and 9 for search. type selects the branch in buildUrl and the
     * cover filter in fetchCoversForGroupOrModel.
     */
    public WebApiClient(final AlbumDetailActivity albumDetailActivity) {
        this.type = 1;
        this.context = albumDetailActivity.getApplicationContext();
        ApiClients.init(this.context);
    }

    public WebApiClient(final GroupDetailActivity groupDetailActivity) {
        this.type = 5;
        this.context = groupDetailActivity.getApplicationContext();
        ApiClients.init(this.context);
    }

    public WebApiClient(final SearchActivity searchActivity) {
        this.type = 9;
        this.context = searchActivity.getApplicationContext();
        ApiClients.init(this.context);
    }

    /**
     * This is the only constructor that keeps the given context as passed and does not call
     * ApiClients.init. Calls that use ApiClients.getInstance depend on it having been initialised
     * already.
     */
    public WebApiClient(final Context context, final boolean z, final int v) {
        this.type = v;
        this.context = context;
    }

    public WebApiClient(final BaseActivity activity, final int v) {
        this.type = v;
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
     * Does nothing when the page or its data is null. Null entries are skipped, and each kept
     * comment has its hot flag set before it is appended.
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
    public String buildUrl(String s) {
        switch (this.type) {
            case 0: {
                if (TextUtils.isEmpty(s)) {
                    return "";
                }
                if (s.startsWith("http://") || s.startsWith("https://")) {
                    return s;
                }
                String baseUrl = SystemConfigService.getInstance(this.context).getBuBaseUrl(this.context);
                if (StringUtils.isBlank(baseUrl)) {
                    baseUrl = Constants.DEFAULT_BASE_URL;
                }
                if (!baseUrl.endsWith("/") && !s.startsWith("/")) {
                    return PlayerSettings.concat(baseUrl, "/", s);
                }
                if (baseUrl.endsWith("/") && s.startsWith("/")) {
                    return baseUrl.concat(s.substring(1));
                }
                return baseUrl.concat(s);
            }
            case 3: {
                if (s.startsWith("http://") || s.startsWith("https://")) {
                    return s;
                }
                String baseUrl = SystemConfigService.getInstance(this.context).getBuBaseUrl(this.context);
                // isEmpty, not isBlank, is used here, so a base made only of whitespace is kept as
                // it is in types 3 and 4.
                if (TextUtils.isEmpty(baseUrl)) {
                    baseUrl = Constants.DEFAULT_BASE_URL;
                }
                if (baseUrl.endsWith("/") && s.startsWith("/")) {
                    return baseUrl.concat(s.substring(1));
                }
                if (!baseUrl.endsWith("/") && !s.startsWith("/")) {
                    return PlayerSettings.concat(baseUrl, "/", s);
                }
                return baseUrl.concat(s);
            }
            case 4: {
                if (s.startsWith("http://") || s.startsWith("https://")) {
                    return s;
                }
                String baseUrl = SystemConfigService.getInstance(this.context).getBuBaseUrl(this.context);
                if (TextUtils.isEmpty(baseUrl)) {
                    baseUrl = Constants.DEFAULT_BASE_URL;
                }
                if (baseUrl.endsWith("/") && s.startsWith("/")) {
                    return baseUrl.concat(s.substring(1));
                }
                if (!baseUrl.endsWith("/") && !s.startsWith("/")) {
                    return PlayerSettings.concat(baseUrl, "/", s);
                }
                return baseUrl.concat(s);
            }
            default: {
                if (s.startsWith("http://") || s.startsWith("https://")) {
                    return s;
                }
                String baseUrl = SystemConfigService.getInstance(this.context).getBuBaseUrl(this.context);
                if (StringUtils.isBlank(baseUrl)) {
                    baseUrl = Constants.DEFAULT_BASE_URL;
                }
                if (!baseUrl.endsWith("/") && !s.startsWith("/")) {
                    return PlayerSettings.concat(baseUrl, "/", s);
                }
                if (baseUrl.endsWith("/") && s.startsWith("/")) {
                    return baseUrl.concat(s.substring(1));
                }
                return baseUrl.concat(s);
            }
        }
    }

    /**
     * This is the SharedPreferences file name for one user's favourite models, keyed by model id.
     */
    public static String userFavModelKey(final String s) {
        return PlayerSettings.join("user_fav_model_", s);
    }

    @Override
    public Object get() {
        // Returns the system ConnectivityManager.
        return (ConnectivityManager) this.context.getSystemService("connectivity");
    }

    @Override
    public void initialize(final CoroutineUtils coroutineUtils) {
        // There are no core threads and at most one worker, which exits after 15 s idle. The deque
        // has no bound, so extra tasks queue and never run in parallel.
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory("EmojiCompatInitializer"));
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new TaskRunnable(this, coroutineUtils, executor, 2));
    }

    /**
     * The checks run in order: login, empty content, then length. Each returns a failed
     * LoadingManager and sends nothing. An HTTP failure returns null, so callers must handle both
     * a failed result and null.
     */
    public LoadingManager postComment(final Album album, final String text, final Comment comment) throws IOException, JSONException {
        final User user = SessionManager.getInstance().getUser();
        if (user != null && !StringUtils.isBlank(user.getUsername())) {
            // The content is trimmed before the checks, so input made only of whitespace counts as
            // empty. The 1024 limit counts UTF-16 chars of the trimmed text.
            final String content = text.trim();
            if (content.isEmpty()) {
                return new LoadingManager(false, "\u8bc4\u8bba\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a", null);
            }
            // The limit is checked locally, so an over-long comment never reaches the server.
            if (content.length() > 1024) {
                return new LoadingManager(false, "\u5185\u5bb9\u592a\u957f\u4e86\uff0c\u8a00\u7b80\u610f\u8d45\u624d\u662f\u7cbe\u534e\uff01", null);
            }
            final String username = user.getUsername().trim();
            final Comment hotCheckin = new Comment();
            hotCheckin.setOid(album.getId());
            hotCheckin.setOtype(album.getType());
            hotCheckin.setUsername(username);
            String nickname;
            if (StringUtils.isBlank(user.getNickname())) {
                nickname = username;
            }
            else {
                nickname = user.getNickname();
            }
            hotCheckin.setNickname(nickname);
            hotCheckin.setHeadpic(user.getHeadpic());
            hotCheckin.setSex(user.getSex());
            hotCheckin.setContent(content);
            hotCheckin.setCreatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            hotCheckin.setUserexplevel(user.getLevel());
            hotCheckin.setUserviplevel(user.getVipLevel());
            hotCheckin.setHotCheckin(false);
            long parentid = 0L;
            String tousername;
            String toId;
            if (comment != null) {
                // Replies always hang off a top-level comment. A reply to a reply takes that
                // comment's parentid, so threads stay two levels deep. toId still names the
                // comment actually answered.
                if (comment.getParentid() == 0L) {
                    parentid = comment.getId();
                }
                else {
                    parentid = comment.getParentid();
                }
                if (comment.getUsername() == null) {
                    tousername = "";
                }
                else {
                    tousername = comment.getUsername();
                }
                toId = String.valueOf(comment.getId());
                hotCheckin.setParentid(parentid);
                hotCheckin.setTousername(tousername);
                hotCheckin.setTonickname(comment.displayName());
                hotCheckin.setToid(comment.getId());
            }
            else {
                hotCheckin.setParentid(0L);
                toId = "0";
                tousername = "";
            }
            // vipToken encrypts the 0/1 VIP flag, keyed on a fixed prefix plus the trimmed
            // username. If encryption throws, an empty token is sent and the post still goes
            // ahead.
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
            // deviceName and modelName both come from Build.MODEL. A null model gives two empty
            // fields.
            if (model == null) {
                deviceName = "";
            }
            else {
                deviceName = model;
            }
            // The signature covers the trimmed username plus the trimmed content. Both must match
            // what is sent, although the request sends them URL-encoded.
            final String signature = StringUtils.sign(this.context, username + content);
            String sign;
            if (signature == null) {
                sign = "";
            }
            else {
                sign = signature;
            }
            final String url = this.buildUrl("comment/commentAdd.jsp?action=add");
            final Response<ResponseBody> execute = ApiClients.getInstance().getDataService().postComment(url, StringUtils.urlEncode(username), StringUtils.urlEncode(content), String.valueOf(album.getType()), String.valueOf(album.getId()), String.valueOf(parentid), tousername, toId, mac, modelName, brandName, deviceName, vipToken, sign).execute();
            if (execute.isSuccessful() && execute.body() != null) {
                final JSONObject jsonObject = new JSONObject(execute.body().string());
                final int optInt = jsonObject.optInt("code", -1);
                // Server messages are passed through a GBK charset conversion before they are
                // shown.
                final String message = StringUtils.decodeCharset(jsonObject.optString("msg", ""), "GBK");
                boolean success = false;
                if (optInt == 0) {
                    success = true;
                }
                Comment posted = null;
                // The comment built locally is returned only when code is 0, so the caller can
                // show it without reloading the list. Its createtime is the device clock to the
                // minute, not the server's time.
                if (success) {
                    posted = hotCheckin;
                }
                return new LoadingManager(success, message, posted);
            }
            Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("commentAdd HTTP ")));
            return null;
        }
        else {
            return new LoadingManager(false, "\u672a\u767b\u5f55", null);
        }
    }

    public ApiResult setAlbumFavorite(final String s, final long n, final boolean b) throws IOException, JSONException {
        final User user = SessionManager.getInstance().getUser();
        if (user != null && !StringUtils.isBlank(user.getUsername())) {
            if (n <= 0L) {
                // An id of 0 or below is rejected before any request. Every result from this
                // method carries kind 3.
                return new ApiResult(3, "\u65e0\u6548\u56fe\u96c6", false);
            }
            final String url = this.buildUrl(s.replace("[un]", StringUtils.urlEncode(user.getUsername())).replace("[aid]", String.valueOf(n)));
            final Response<ResponseBody> execute = ApiClients.getInstance().getSecondaryService().fetchUrl(url).execute();
            if (execute.isSuccessful() && execute.body() != null) {
                final JSONObject jsonObject = new JSONObject(execute.body().string());
                final int optInt = jsonObject.optInt("code", -1);
                final String message = StringUtils.decodeCharset(jsonObject.optString("msg", ""), "GBK");
                // Codes 0 and 1 both count as success. A missing code reads as -1, which counts as
                // failure.
                final boolean success = optInt == 0 || optInt == 1;
                if (success) {
                    // The user is read again after the network call, so the cache entry goes to
                    // whoever is logged in now. It stores b per album id in the "user_fav_album_"
                    // file for that user.
                    final User user2 = SessionManager.getInstance().getUser();
                    if (user2 != null && !StringUtils.isBlank(user2.getUsername()) && n > 0L) {
                        final String key = PlayerSettings.join("user_fav_album_", user2.getUsername());
                        final String value = String.valueOf(n);
                        CoroutineUtils.saveBoolean(this.context, key, value, b);
                    }
                }
                return new ApiResult(3, message, success);
            }
            Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("HTTP ")));
            return null;
        }
        else {
            return new ApiResult(3, "\u8bf7\u5148\u767b\u5f55", false);
        }
    }

    public List<AlbumCover> fetchAlbumCovers(final IndexConfig indexConfig, final int page) throws IOException {
        final String imageUrl = buildImageUrl(indexConfig.getDataurl());
        // buildRequest adds the page to the expanded data URL. first is the URL to request and
        // second is its signature.
        final RequestPair request = ArraySetIndex.buildRequest(this.context, page, imageUrl);
        final String sign = (String) request.second;
        final Response<List<AlbumCover>> execute = ApiClients.getInstance().getDataService().fetchAlbumCovers((String) request.first, sign).execute();
        if (execute.isSuccessful() && execute.body() != null) {
            final List<AlbumCover> list = execute.body();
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
        Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("albumList HTTP ")));
        return null;
    }

    public Album fetchAlbumDetail(final int value, final long n, final int n2) throws IOException {
        final Context applicationContext = this.context.getApplicationContext();
        final long currentTimeMillis = System.currentTimeMillis();
        // The signature covers the timestamp then the id, for example t=1700 and id=42 give
        // "170042". The same timestamp goes into [t], so the two must come from the one
        // currentTimeMillis call.
        final String signature = StringUtils.sign(applicationContext, currentTimeMillis + String.valueOf(n));
        String sign;
        if (signature == null) {
            sign = "";
        }
        else {
            sign = signature;
        }
        String path;
        // A value of 2 uses the drama endpoint, which has no [hd] placeholder, so n2 only matters
        // for the other endpoint.
        if (value == 2) {
            path = "albumDetailDrama.jsp?id=[id]&t=[t]&uc=[uc]&pn=[pn]&mac=[mac]";
        }
        else {
            path = "albumDetail.jsp?id=[id]&hd=[hd]&t=[t]&uc=[uc]&pn=[pn]&mac=[mac]";
        }
        final DeviceInfo deviceInfo = DeviceInfo.current;
        String token;
        boolean notVip;
        // When SessionManager throws IllegalStateException, the token and VIP flag are taken from
        // DeviceInfo, so the request is still sent.
        try {
            final SessionManager instance = SessionManager.getInstance();
            token = instance.getToken();
            notVip = instance.isNotVip();
        }
        catch (IllegalStateException ex) {
            token = deviceInfo.token;
            notVip = deviceInfo.notVip;
        }
        // [hd] defaults to 1 when n2 is zero or negative. [uc], [pn] and [mac] fall back to the
        // resource channel, the context package name or "". utoken and kd are added after the
        // placeholders are filled.
        final String relativeUrl = RequestSigner.join(path.replace("[id]", String.valueOf(n)).replace("[t]", String.valueOf(currentTimeMillis)).replace("[hd]", String.valueOf((n2 > 0) ? n2 : 1)).replace("[uc]", Checks.orDefault(applicationContext.getString(R.string.umeng_channel), "")).replace("[pn]", Checks.orDefault(deviceInfo.packageName, applicationContext.getPackageName())).replace("[mac]", Checks.orDefault(deviceInfo.mac, "")), "&utoken=").append(Checks.orDefault(token, "")).append("&kd=").append(notVip).toString();
        final String baseUrl = SystemConfigService.getInstance(applicationContext).getBuBaseUrl(applicationContext);
        final Response<Album> execute = ApiClients.getInstance().getDataService().fetchAlbum(resolveUrl(baseUrl, relativeUrl), sign).execute();
        if (execute.isSuccessful() && execute.body() != null) {
            return execute.body();
        }
        Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("albumDetail HTTP ")));
        return null;
    }

    public CommentPage fetchCommentChildren(final int i, final long n) throws IOException {
        // Child comments are paged 5 at a time, starting from offset i.
        final Response<CommentPage> execute = ApiClients.getInstance().getDataService().fetchCommentPage(this.buildUrl("comment/commentList.jsp?action=findChild&parentid=[parentid]&start=[start]&rows=[rows]".replace("[parentid]", String.valueOf(n)).replace("[start]", String.valueOf(i)).replace("[rows]", String.valueOf(5)))).execute();
        if (execute.isSuccessful() && execute.body() != null) {
            return execute.body();
        }
        Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("commentChild HTTP ")));
        return null;
    }

    public List<Model> fetchFavModels(final int n) throws IOException {
        final User user = SessionManager.getInstance().getUser();
        // Returns null when no user is logged in, the same as on an HTTP failure.
        if (user == null || StringUtils.isBlank(user.getUsername())) {
            Logger.error("\u672a\u767b\u5f55");
            return null;
        }
        final Response<List<Model>> execute = ApiClients.getInstance().getDataService().fetchModels(withPageParam(n, this.buildUrl("user/favModel.jsp?action=list&un=[un]".replace("[un]", StringUtils.urlEncode(user.getUsername()))))).execute();
        if (execute.isSuccessful() && execute.body() != null) {
            final List<Model> list = execute.body();
            final String username = user.getUsername();
            // Only page 1 seeds the local favourite cache. Entries are only ever set to true here,
            // so ids that are no longer favourites stay cached until setModelFavorite removes
            // them.
            if (list != null && n == 1) {
                final String key = userFavModelKey(username);
                for (final Model model : list) {
                    if (model != null && model.getId() > 0L) {
                        final String value = String.valueOf(model.getId());
                        CoroutineUtils.saveBoolean(this.context, key, value, true);
                    }
                }
            }
            if (list != null) {
                return list;
            }
            return Collections.emptyList();
        }
        Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("HTTP ")));
        return null;
    }

    public Group fetchGroupDetail(final long n) throws IOException {
        final long currentTimeMillis = System.currentTimeMillis();
        final String signature = StringUtils.sign(this.context, currentTimeMillis + String.valueOf(n));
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
            final SessionManager instance = SessionManager.getInstance();
            token = instance.getToken();
            notVip = instance.isNotVip();
        }
        catch (IllegalStateException ex) {
            token = deviceInfo.token;
            notVip = deviceInfo.notVip;
        }
        final String relativeUrl = RequestSigner.join("groupDetail.jsp?id=[id]&t=[t]&uc=[uc]&pn=[pn]&mac=[mac]".replace("[id]", String.valueOf(n)).replace("[t]", String.valueOf(currentTimeMillis)).replace("[uc]", Checks.orDefault(this.context.getString(R.string.umeng_channel), "")).replace("[pn]", Checks.orDefault(deviceInfo.packageName, this.context.getPackageName())).replace("[mac]", Checks.orDefault(deviceInfo.mac, "")), "&utoken=").append(Checks.orDefault(token, "")).append("&kd=").append(notVip).toString();
        final String url = resolveUrl(SystemConfigService.getInstance(this.context).getBuBaseUrl(this.context), relativeUrl);
        final Response<Group> execute = ApiClients.getInstance().getDataService().fetchGroup(url, sign).execute();
        if (execute.isSuccessful() && execute.body() != null) {
            return execute.body();
        }
        Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("HTTP ")));
        return null;
    }

    /**
     * The index data URL is expanded with buildImageUrl before the request. It returns null on an
     * HTTP failure.
     */
    public List<Group> fetchGroupList(final IndexConfig indexConfig) throws IOException {
        final Response<List<Group>> execute = ApiClients.getInstance().getDataService().fetchGroups(this.buildImageUrl(indexConfig.getDataurl())).execute();
        if (execute.isSuccessful() && execute.body() != null) {
            return execute.body();
        }
        Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("groupList HTTP ")));
        return null;
    }

    public ArrayList<String> fetchHotKeywords() throws IOException {
        final long currentTimeMillis = System.currentTimeMillis();
        final String value = String.valueOf(currentTimeMillis);
        final Context context = this.context;
        final String signature = StringUtils.sign(context, value);
        String sign;
        if (signature == null) {
            sign = "";
        }
        else {
            sign = signature;
        }
        final String channel = context.getString(R.string.umeng_channel);
        // Only the timestamp is signed. The channel is URL-encoded, while the signature is
        // appended as it is.
        final String url = this.buildUrl("hotKeyword.jsp") + "?t=" + currentTimeMillis + "&cs=" + sign + "&uc=" + StringUtils.urlEncode(channel);
        final Response<List<Model>> execute = ApiClients.getInstance().getDataService().fetchModelsPage(url).execute();
        if (execute.isSuccessful() && execute.body() != null) {
            final List<Model> list = execute.body();
            final ArrayList<String> keywords = new ArrayList<String>();
            for (final Model model : list) {
                if (model != null && !StringUtils.isBlank(model.getName())) {
                    keywords.add(model.getName().trim());
                    // At most 15 keywords are kept. Blank names are skipped and the rest are
                    // trimmed.
                    if (keywords.size() >= 15) {
                        break;
                    }
                }
            }
            return keywords;
        }
        Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("hotKeyword HTTP ")));
        return null;
    }

    public MainFeed fetchMainFeed(final IndexConfig indexConfig) throws IOException {
        final Response<MainFeed> execute = ApiClients.getInstance().getDataService().fetchMainFeed(this.buildImageUrl(indexConfig.getDataurl())).execute();
        if (execute.isSuccessful() && execute.body() != null) {
            return execute.body();
        }
        Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("mainFeed HTTP ")));
        return null;
    }

    public Model fetchModelDetail(final long n) throws IOException {
        final long currentTimeMillis = System.currentTimeMillis();
        final String signature = StringUtils.sign(this.context, currentTimeMillis + String.valueOf(n));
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
            final SessionManager instance = SessionManager.getInstance();
            token = instance.getToken();
            notVip = instance.isNotVip();
        }
        catch (IllegalStateException ex) {
            token = deviceInfo.token;
            notVip = deviceInfo.notVip;
        }
        // [hd] is always 1 for model detail.
        final String relativeUrl = RequestSigner.join("modelDetail.jsp?id=[id]&hd=[hd]&t=[t]&uc=[uc]&pn=[pn]&mac=[mac]".replace("[id]", String.valueOf(n)).replace("[t]", String.valueOf(currentTimeMillis)).replace("[hd]", String.valueOf(1)).replace("[uc]", Checks.orDefault(this.context.getString(R.string.umeng_channel), "")).replace("[pn]", Checks.orDefault(deviceInfo.packageName, this.context.getPackageName())).replace("[mac]", Checks.orDefault(deviceInfo.mac, "")), "&utoken=").append(Checks.orDefault(token, "")).append("&kd=").append(notVip).toString();
        final String url = resolveUrlWithBase(SystemConfigService.getInstance(this.context).getBuBaseUrl(this.context), relativeUrl);
        final Response<Model> execute = ApiClients.getInstance().getDataService().fetchModel(url, sign).execute();
        if (execute.isSuccessful() && execute.body() != null) {
            return execute.body();
        }
        Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("HTTP ")));
        return null;
    }

    public String buildImageUrl(final String s) {
        // [uc], [w] and [h] are filled before the absolute check, so a template may be absolute or
        // relative.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        final String channel = this.context.getString(R.string.umeng_channel);
        final DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // Sizes are floored at 720x1280, so a 480x800 screen sends w=720 and h=1280. Larger
        // screens send their real size.
        final String width = String.valueOf(Math.max(displayMetrics.widthPixels, 720));
        final String height = String.valueOf(Math.max(displayMetrics.heightPixels, 1280));
        final String replace = s.replace("[uc]", channel).replace("[w]", width).replace("[h]", height);
        if (!replace.startsWith("http://") && !replace.startsWith("https://")) {
            // Unlike buildUrl, a blank base URL does not fall back to DEFAULT_BASE_URL, and the
            // relative URL comes back as it is.
            final String baseUrl = SystemConfigService.getInstance(this.context).getBuBaseUrl(this.context);
            if (StringUtils.isNotBlank(baseUrl)) {
                if (!baseUrl.endsWith("/") && !replace.startsWith("/")) {
                    return PlayerSettings.concat(baseUrl, "/", replace);
                }
                if (baseUrl.endsWith("/") && replace.startsWith("/")) {
                    return baseUrl.concat(replace.substring(1));
                }
                return baseUrl.concat(replace);
            }
        }
        return replace;
    }

    public List<Model> fetchModelList(final IndexConfig indexConfig, final int n) throws IOException {
        final Response<List<Model>> execute = ApiClients.getInstance().getDataService().fetchModels(withPageParam(n, this.buildImageUrl(indexConfig.getDataurl()))).execute();
        if (execute.isSuccessful() && execute.body() != null) {
            return execute.body();
        }
        Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("modelList HTTP ")));
        return null;
    }

    public PageResult fetchComments(final int i, final long n, final int i2) throws IOException {
        // Each page asks for 20 parent comments from offset i2. The versionCode sent is always 6.
        final Response<CommentListResponse> execute = ApiClients.getInstance().getDataService().fetchComments(this.buildUrl("comment/commentList.jsp?action=findParent&otype=[otype]&oid=[oid]&start=[start]&rows=[rows]&versionCode=[versionCode]".replace("[otype]", String.valueOf(i)).replace("[oid]", String.valueOf(n)).replace("[start]", String.valueOf(i2)).replace("[rows]", String.valueOf(20)).replace("[versionCode]", String.valueOf(6)))).execute();
        if (execute.isSuccessful() && execute.body() != null) {
            final CommentListResponse commentListResponse = execute.body();
            final ArrayList<Comment> list = new ArrayList<Comment>();
            // Hot comments are fetched only for the first page (start 0) and go before the new
            // ones, each flagged as hot.
            if (i2 == 0) {
                addComments(list, commentListResponse.getHotCheckin(), true);
            }
            final CommentPage newCheckin = commentListResponse.getNewCheckin();
            // count is the number of new comments only, hot ones excluded, so callers can advance
            // start by it. Both counts are 0 when the response has no newCheckin.
            int count = 0;
            if (newCheckin != null && newCheckin.getData() != null) {
                count = newCheckin.getData().size();
                addComments(list, newCheckin, false);
            }
            int totalCount;
            if (newCheckin != null) {
                totalCount = newCheckin.getTotalCount();
            }
            else {
                totalCount = 0;
            }
            return new PageResult(list, count, totalCount);
        }
        Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("commentList HTTP ")));
        return null;
    }

    public List<AlbumCover> fetchCoversForGroupOrModel(final int n, final int n2, final long n3, final String s) throws IOException {
        List<AlbumCover> list = null;
        final Context context = this.context;
        // Type 5, from the group detail constructor, filters covers by gid. Every other type
        // filters by mid. Both ask for 30 per page.
        switch (this.type) {
            default: {
                final String path = "cover.jsp?ps=30&type=" + n + "&order=" + s + "&uc=" + context.getString(R.string.umeng_channel) + "&mid=" + n3;
                final RequestPair request = ArraySetIndex.buildRequest(context, n2, resolveUrlWithBase(SystemConfigService.getInstance(context).getBuBaseUrl(context), path));
                final Response<List<AlbumCover>> execute = ApiClients.getInstance().getDataService().fetchAlbumCovers((String) request.first, (String) request.second).execute();
                if (execute.isSuccessful() && execute.body() != null) {
                    list = execute.body();
                    // An HTTP failure leaves list null. A successful fetch always returns a
                    // non-null list.
                    if (list == null) {
                        list = Collections.emptyList();
                    }
                }
                else {
                    Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("HTTP ")));
                }
                return list;
            }
            case 5: {
                final String path = "cover.jsp?ps=30&type=" + n + "&order=" + s + "&uc=" + context.getString(R.string.umeng_channel) + "&gid=" + n3;
                final RequestPair request = ArraySetIndex.buildRequest(context, n2, resolveUrl(SystemConfigService.getInstance(context).getBuBaseUrl(context), path));
                final Response<List<AlbumCover>> execute = ApiClients.getInstance().getDataService().fetchAlbumCovers((String) request.first, (String) request.second).execute();
                if (execute.isSuccessful() && execute.body() != null) {
                    list = execute.body();
                    if (list == null) {
                        list = Collections.emptyList();
                    }
                }
                else {
                    Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("HTTP ")));
                }
                return list;
            }
        }
    }

    public List<AlbumCover> searchAlbums(final int n, final int n2, final String keyword, final String s) throws IOException {
        String trimmed;
        if (keyword == null) {
            trimmed = "";
        }
        else {
            trimmed = keyword.trim();
        }
        // A null or blank keyword returns an empty list and makes no request.
        if (trimmed.isEmpty()) {
            return Collections.emptyList();
        }
        final long currentTimeMillis = System.currentTimeMillis();
        final String page = String.valueOf(n);
        final String pageSize = String.valueOf(30);
        final Context context = this.context;
        // The signature covers the timestamp, page, page size and "00". For example, t=1000 and
        // page 2 give "1000" + "2" + "30" + "00" = "100023000".
        final String signature = StringUtils.sign(context, String.valueOf(currentTimeMillis) + page + pageSize + "00");
        String sign;
        if (signature == null) {
            sign = "";
        }
        else {
            sign = signature;
        }
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final String width = String.valueOf(Math.max(displayMetrics.widthPixels, 720));
        final String height = String.valueOf(Math.max(displayMetrics.heightPixels, 1280));
        final String channel = context.getString(R.string.umeng_channel);
        final String encodedKeyword = StringUtils.urlEncode(trimmed);
        String order = s;
        if (s == null) {
            order = "";
        }
        final String url = this.buildUrl("search.jsp");
        final Response<List<AlbumCover>> execute = ApiClients.getInstance().getDataService().searchAlbumCovers(url, page, pageSize, String.valueOf(n2), order, encodedKeyword, String.valueOf(currentTimeMillis), sign, channel, String.valueOf(false), width, height, sign).execute();
        // Unlike the other fetches, a successful response with no body gives an empty list, not
        // null. Null means an HTTP failure.
        if (execute.isSuccessful()) {
            List<AlbumCover> list = execute.body();
            if (list == null) {
                list = Collections.emptyList();
            }
            return list;
        }
        Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("search HTTP ")));
        return null;
    }

    public boolean isModelFavorite(final long n) {
        final User user = SessionManager.getInstance().getUser();
        // This reads only the local cache and makes no request. It is false when no user is logged
        // in or the id is 0 or below.
        return user != null && !StringUtils.isBlank(user.getUsername()) && n > 0L && this.context.getSharedPreferences(userFavModelKey(user.getUsername()), 0).getBoolean(String.valueOf(n), false);
    }

    public void saveAlbumZan(final long value) {
        // Ids of 0 or below are never recorded.
        if (value <= 0L) {
            return;
        }
        CoroutineUtils.saveBoolean(this.context, "ALBUM_ZAN_SHAREPREFERENCEKEY", String.valueOf(value), true);
    }

    public ApiResult setModelFavorite(final String s, final long n, final boolean b) throws IOException, JSONException {
        final User user = SessionManager.getInstance().getUser();
        // Every result from this method carries kind 2. Failures before the request return a
        // result, and an HTTP failure returns null.
        if (user == null || StringUtils.isBlank(user.getUsername())) {
            return new ApiResult(2, "\u8bf7\u5148\u767b\u5f55", false);
        }
        if (n <= 0L) {
            return new ApiResult(2, "\u65e0\u6548\u6a21\u7279", false);
        }
        final String url = this.buildUrl(s.replace("[un]", StringUtils.urlEncode(user.getUsername())).replace("[mid]", String.valueOf(n)));
        final Response<ResponseBody> execute = ApiClients.getInstance().getSecondaryService().fetchUrl(url).execute();
        if (execute.isSuccessful() && execute.body() != null) {
            final JSONObject jsonObject = new JSONObject(execute.body().string());
            final int optInt = jsonObject.optInt("code", -1);
            final String message = StringUtils.decodeCharset(jsonObject.optString("msg", ""), "GBK");
            final boolean success = optInt == 0 || optInt == 1;
            if (success) {
                final Context context = this.context;
                // Adding sets the id to true in the user's file, and removing deletes the key.
                // isModelFavorite therefore reads false either way once an entry is removed.
                if (b) {
                    final User user2 = SessionManager.getInstance().getUser();
                    if (user2 != null && !StringUtils.isBlank(user2.getUsername()) && n > 0L) {
                        CoroutineUtils.saveBoolean(context, userFavModelKey(user2.getUsername()), String.valueOf(n), true);
                    }
                }
                else {
                    final User user3 = SessionManager.getInstance().getUser();
                    if (user3 != null && !StringUtils.isBlank(user3.getUsername()) && n > 0L) {
                        final String key = userFavModelKey(user3.getUsername());
                        final String entry = String.valueOf(n);
                        final SharedPreferences.Editor edit = context.getSharedPreferences(key, 0).edit();
                        edit.remove(entry);
                        // commit writes synchronously, so the removal is stored before the result
                        // is returned.
                        edit.commit();
                    }
                }
            }
            return new ApiResult(2, message, success);
        }
        Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("HTTP ")));
        return null;
    }

    public ApiResult zanAlbum(final long n) throws IOException, JSONException {
        if (n <= 0L) {
            return new ApiResult(0, "\u65e0\u6548\u56fe\u96c6", false);
        }
        // A locally recorded zan returns success with message "already" and sends no request. The
        // first check means ids of 0 or below never reach this lookup.
        final Context context = this.context;
        boolean alreadyZanned;
        if (n <= 0L) {
            alreadyZanned = false;
        }
        else {
            alreadyZanned = context.getSharedPreferences("ALBUM_ZAN_SHAREPREFERENCEKEY", 0).getBoolean(String.valueOf(n), false);
        }
        if (alreadyZanned) {
            return new ApiResult(0, "already", true);
        }
        final long currentTimeMillis = System.currentTimeMillis();
        final String signature = StringUtils.sign(context, currentTimeMillis + String.valueOf(n));
        String sign;
        if (signature == null) {
            sign = "";
        }
        else {
            sign = signature;
        }
        String url = "albumZan.jsp?id=[id]&cs=[cs]&t=[t]".replace("[id]", String.valueOf(n)).replace("[cs]", sign).replace("[t]", String.valueOf(currentTimeMillis));
        // The joining rules match resolveUrl, with DEFAULT_BASE_URL used for an empty base.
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
        final Response<ResponseBody> execute = ApiClients.getInstance().getDataService().fetchResponseBody(url, sign).execute();
        if (execute.isSuccessful()) {
            String string;
            if (execute.body() != null) {
                string = execute.body().string();
            }
            else {
                string = "";
            }
            // Any successful HTTP response with an empty body counts as a zan and is recorded.
            if (TextUtils.isEmpty(string)) {
                this.saveAlbumZan(n);
                return new ApiResult(0, "", true);
            }
            final String trim = string.trim();
            if (trim.startsWith("{")) {
                final JSONObject jsonObject = new JSONObject(trim);
                // A missing code defaults to 0 here, so a JSON body without a code counts as
                // success, unlike the favourite calls.
                final int optInt = jsonObject.optInt("code", 0);
                final String message = StringUtils.decodeCharset(jsonObject.optString("msg", ""), "GBK");
                final boolean success = optInt == 0 || optInt == 1;
                if (success) {
                    this.saveAlbumZan(n);
                }
                return new ApiResult(0, message, success);
            }
            // A body that is not JSON counts as success, and its trimmed text becomes the message.
            this.saveAlbumZan(n);
            return new ApiResult(0, trim, true);
        }
        else {
            Logger.error(PlayerSettings.appendCode(execute, new StringBuilder("HTTP ")));
            return null;
        }
    }

    /**
     * An empty relative URL gives "". An absolute one is returned unchanged. A blank base falls
     * back to DEFAULT_BASE_URL. The join always leaves exactly one slash, so "h/" with "/x" gives
     * "h/x".
     */
    public static String resolveUrl(final String s, final String s2) {
        if (TextUtils.isEmpty(s2)) {
            return "";
        }
        if (s2.startsWith("http://") || s2.startsWith("https://")) {
            return s2;
        }
        String baseUrl = s;
        if (StringUtils.isBlank(s)) {
            baseUrl = Constants.DEFAULT_BASE_URL;
        }
        if (!baseUrl.endsWith("/") && !s2.startsWith("/")) {
            return PlayerSettings.concat(baseUrl, "/", s2);
        }
        if (baseUrl.endsWith("/") && s2.startsWith("/")) {
            return baseUrl.concat(s2.substring(1));
        }
        return baseUrl.concat(s2);
    }

    /**
     * The rules are the same as in resolveUrl.
     */
    public static String resolveUrlWithBase(final String s, final String s2) {
        if (TextUtils.isEmpty(s2)) {
            return "";
        }
        if (s2.startsWith("http://") || s2.startsWith("https://")) {
            return s2;
        }
        String baseUrl = s;
        if (StringUtils.isBlank(s)) {
            baseUrl = Constants.DEFAULT_BASE_URL;
        }
        if (!baseUrl.endsWith("/") && !s2.startsWith("/")) {
            return PlayerSettings.concat(baseUrl, "/", s2);
        }
        if (baseUrl.endsWith("/") && s2.startsWith("/")) {
            return baseUrl.concat(s2.substring(1));
        }
        return baseUrl.concat(s2);
    }

    // Drops any existing "p=" query parameter and appends the given page number.
    public static String withPageParam(final int n, final String s) {
        // An empty or null URL comes back unchanged, with no page parameter added.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        String substring = s;
        // The scan looks for the first '?'. Every "p=" parameter is dropped, and so are empty
        // parts left by "&&". Example with n=5: "list.jsp?a=1&p=3&&b=2" becomes
        // "list.jsp?a=1&b=2&p=5", and "list.jsp?p=3" becomes "list.jsp?p=5".
        final int index = s.indexOf(63);
        if (index >= 0) {
            final String path = s.substring(0, index);
            final String query = s.substring(index + 1);
            final StringBuilder sb = new StringBuilder();
            final String[] split = query.split("&");
            for (final String part : split) {
                if (!part.isEmpty() && !part.startsWith("p=")) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(part);
                }
            }
            // If nothing is left of the query, the bare path is kept so that the page can be
            // appended with '?' and not "?&".
            if (sb.length() == 0) {
                substring = path;
            }
            else {
                substring = path + "?" + sb;
            }
        }
        String result;
        if (substring.contains("?")) {
            result = substring + "&p=" + n;
        }
        else {
            result = substring + "?p=" + n;
        }
        return result;
    }
}
