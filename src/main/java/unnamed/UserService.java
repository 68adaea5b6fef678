/*
 * Runs four profile operations against the configured user backend: fetching and merging the
 * profile, changing one field, binding an invite code and uploading an avatar. Each one blocks on
 * the caller's thread through Retrofit's execute(). Every method first requires a session user
 * with a non-empty username from SessionManager. It then builds its URL with getBaseUrl() and
 * joinUrl() and sends through the secondary service of ApiClients. On success it updates that
 * shared session user in place and saves it through SessionManager. Logged-out, invalid-input and
 * server-rejected cases return an ApiResult marked false. A non-2xx response or a missing body is
 * logged and yields null, so callers must handle both outcomes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jalvovex.app.config.SystemConfigService;
import com.jalvovex.app.entity.User;
import com.google.gson.Gson;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 用户服务
 * <p>
 * 负责：
 * 1. 刷新用户信息（从服务器获取最新用户数据）
 * 2. 修改用户信息字段
 * 3. 绑定邀请码
 * 4. 上传头像
 */
public final class UserService {

    /**
     * Content type for the raw avatar bytes sent by uploadHeadpic.
     */
    public static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    public final Gson gson = new Gson();
    public final Context context;

    public UserService(Context context) {
        // Holding the application context means the service does not retain a shorter-lived
        // Activity. ApiClients.init runs here, so every later ApiClients.getInstance() call in the
        // request methods comes after it.
        this.context = context.getApplicationContext();
        ApiClients.init(this.context);
    }

    // ────────────────────────────────────────────

    /**
     * 刷新用户信息（从服务器重新拉取并更新本地缓存）
     */
    public final ApiResult refreshUserInfo() throws IOException, JSONException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        User currentUser = SessionManager.getInstance().getUser();
        if (currentUser == null || StringUtils.isEmpty(currentUser.getUsername())) {
            return new ApiResult(4, "未登录", false);
        }

        // 加密用户名 → URL 参数 "uc"
        String usernameEncrypted = CryptoUtils.encrypt(currentUser.getUsername(), StringUtils.buildCookieHeader(context, null));

        // 构建带查询参数的 URL
        // userinfo.jsp?uc=<enc>&ut=<token>&sessionid=<userSig>
        String pathTemplate = "user/userinfo.jsp?uc=[uc]&ut=[ut]&sessionid=[sessionid]";
        // Each value is URL-encoded before it replaces its placeholder, so characters such as & or
        // = inside the ciphertext, token or signature cannot split the query string.
        String urlPath = pathTemplate
                .replace("[uc]", StringUtils.urlEncode(usernameEncrypted))
                .replace("[ut]", StringUtils.urlEncode(SessionManager.getInstance().getToken()))
                .replace("[sessionid]", StringUtils.urlEncode(SessionManager.getInstance().buildUserSignature()));
        String fullUrl = joinUrl(getBaseUrl(), urlPath);

        String cookie = StringUtils.buildCookieHeader(SessionManager.getInstance().appContext, usernameEncrypted);
        // A null cookie becomes an empty string, so fetchWithCsk always receives a non-null header
        // value.
        String cookieHeader = (cookie != null) ? cookie : "";

        Response<ResponseBody> response = ApiClients.getInstance()
                .getSecondaryService()
                .fetchWithCsk(fullUrl, cookieHeader)
                .execute();

        // Only a 2xx response with a body is parsed. Anything else falls through to the logging
        // branch and returns null rather than an ApiResult.
        if (response.isSuccessful() && response.body() != null) {
            String rawJson = response.body().string();
            JSONObject root = new JSONObject(rawJson);

            // A missing or non-numeric code becomes -1, so only an explicit 0 counts as success.
            // msg is passed through decodeText with "GBK" before it is shown.
            int code = root.optInt("code", -1);
            String msg = StringUtils.decodeText(root.optString("msg", ""), "GBK");

            // A code of 0 without a user object still returns a failed result carrying the server
            // message.
            if (code == 0 && root.has("user")) {
                JSONObject userJson = root.getJSONObject("user");

                String userJsonStr = userJson.toString();
                User serverUser = gson.fromJson(userJsonStr, User.class);

                if (serverUser == null) {
                    return new ApiResult(4, msg, false);
                }

                // 以原始 JSON 中的 ctev 作为 VIP 到期时间
                if (userJson.has("ctev") && !userJson.isNull("ctev")) {
                    // The raw ctev string overrides whatever Gson mapped into the VIP end time,
                    // but only when it is present, non-null and non-blank after trimming. A blank
                    // ctev leaves the Gson value in place.
                    String ctevFromUserJson = userJson.optString("ctev", "").trim();
                    if (StringUtils.isNotEmpty(ctevFromUserJson)) {
                        serverUser.setVipEndTimeContent(ctevFromUserJson);
                    }
                }

                // 合并前记下本地原有的 VIP 时间
                final String oldVipEndTime = currentUser.getVipEndTimeContent();

                // 合并服务器返回的字段到本地用户对象
                if (StringUtils.isNotEmpty(serverUser.getNickname()))   currentUser.setNickname(serverUser.getNickname());
                if (StringUtils.isNotEmpty(serverUser.getHeadpic()))    currentUser.setHeadpic(serverUser.getHeadpic());

                // Sex, level and exp are copied unconditionally, so whatever the parsed object
                // holds overwrites the local value, even when the server omitted the field.
                currentUser.setSex(serverUser.getSex());

                // These fields are overwritten by any non-null server value, so an empty string
                // from the server does clear them. Nickname, headpic and myincode, by contrast,
                // need a non-empty value.
                if (serverUser.getBirthday() != null)       currentUser.setBirthday(serverUser.getBirthday());
                if (serverUser.getSignature() != null)      currentUser.setSignature(serverUser.getSignature());
                if (serverUser.getProfession() != null)     currentUser.setProfession(serverUser.getProfession());
                if (serverUser.getArea() != null)           currentUser.setArea(serverUser.getArea());
                if (serverUser.getCreatetime() != null)     currentUser.setCreatetime(serverUser.getCreatetime());

                if (serverUser.getPhone() != null)          currentUser.setPhone(serverUser.getPhone());

                currentUser.setLevel(serverUser.getLevel());
                currentUser.setExp(serverUser.getExp());

                if (StringUtils.isNotEmpty(serverUser.getMyincode()))   currentUser.setMyincode(serverUser.getMyincode());

                if (serverUser.getIncode() != null)                     currentUser.setIncode(serverUser.getIncode());

                // 本地用户名为空时使用服务器返回的
                if (StringUtils.isEmpty(currentUser.getUsername()) && StringUtils.isNotEmpty(serverUser.getUsername())) {
                    currentUser.setUsername(serverUser.getUsername());
                }

                // 仅在本地密码为空时采用服务器返回的密码
                if (StringUtils.isNotEmpty(serverUser.getUserpassword()) && StringUtils.isEmpty(currentUser.getUserpassword())) {
                    currentUser.setUserpassword(serverUser.getUserpassword());
                }

                String newVipEndTime = serverUser.getVipEndTimeContent();
                SessionManager sm = SessionManager.getInstance();

                // If no branch below matches (new value empty and old value rejected by
                // isTokenValid), the user's field is left alone and still holds the old value.
                // Example: new "" and old rejected keeps old. New non-empty but rejected, with old
                // accepted, keeps old. Both rejected stores new.
                boolean isNewTimeNotEmpty = StringUtils.isNotEmpty(newVipEndTime);

                // VIP 字段：优先服务器新时间，否则回退到本地旧值
                if (isNewTimeNotEmpty && sm.isTokenValid(newVipEndTime)) {
                    // 新时间有效 → 更新本地
                    currentUser.setVipEndTimeContent(newVipEndTime);
                } else if (StringUtils.isNotEmpty(oldVipEndTime) && sm.isTokenValid(oldVipEndTime)) {
                    // 新时间无效但旧时间有效 → 保留旧值
                    currentUser.setVipEndTimeContent(oldVipEndTime);
                } else if (isNewTimeNotEmpty) {
                    // 都无效但新时间非空 → 仍然保存新时间
                    currentUser.setVipEndTimeContent(newVipEndTime);
                }

                // refreshVipInfo runs after the VIP merge and before saving and notifying, so all
                // three work from the merged user.
                SessionManager.getInstance().refreshVipInfo(currentUser);

                // 持久化保存
                SessionManager.getInstance().saveUser(currentUser, false);

                // 通知所有监听器
                SessionManager.getInstance().notifyListeners();

                currentUser.getUsername();
                currentUser.getVipEndTimeContent();
                SessionManager.getInstance().isVipActive();
                SessionManager.getInstance().notifyListeners();

                return new ApiResult(4, msg, true);
            }

            return new ApiResult(4, msg, false);
        }

        // describeResponse gets a builder pre-filled with "HTTP ". Returning null here lets
        // callers tell a transport failure apart from a server rejection, which returns an
        // ApiResult.
        LogUtil.logError(PlayerSettings.describeResponse(response, new StringBuilder("HTTP ")));
        return null;
    }

    // ────────────────────────────────────────────

    /**
     * 修改用户信息
     * <p>
     * 支持的字段类型：profession / sex / area / nickname / phone /
     *                  unboundphone / birthday / signature
     */
    public final ApiResult updateUserField(String fieldType, String fieldValue) throws IOException, JSONException {
        User currentUser = SessionManager.getInstance().getUser();
        if (currentUser == null || StringUtils.isEmpty(currentUser.getUsername())) {
            return new ApiResult(4, "未登录", false);
        }

        String username = currentUser.getUsername();

        // 对字段值、用户名和字段类型签名
        String signedText = RequestSigner.profileSignText(fieldValue, username, fieldType);

        // The signed text feeds only the cookie header. The username, value and type are passed to
        // postMessage separately, each URL-encoded.
        String cookie = StringUtils.buildCookieHeader(SessionManager.getInstance().appContext, signedText);
        String cookieHeader = (cookie != null) ? cookie : "";

        // 字段参数统一 URL 编码后发送
        String pathUpdate = "user/updateUserinfo.jsp?action=updateUserinfo";
        String updateUrl = joinUrl(getBaseUrl(), pathUpdate);

        Response<ResponseBody> response = ApiClients.getInstance()
                .getSecondaryService()
                .postMessage(updateUrl,
                        StringUtils.urlEncode(username),
                        StringUtils.urlEncode(fieldValue),
                        StringUtils.urlEncode(fieldType),
                        cookieHeader)
                .execute();

        if (response.isSuccessful() && response.body() != null) {
            String rawJson = response.body().string();
            JSONObject root = new JSONObject(rawJson);
            int code = root.optInt("code", -1);
            String msg = StringUtils.decodeText(root.optString("msg", ""), "GBK");

            // The local copy changes only for the listed field types. An unlisted type that the
            // server accepts still saves the user unchanged and returns success. "unboundphone"
            // clears the phone whatever fieldValue holds.
            if (code == 0) {
                // 更新本地用户数据
                switch (fieldType) {
                    case "profession":   currentUser.setProfession(fieldValue); break;

                    case "sex":          currentUser.setSex(Checks.parseIntOrDefault(0, fieldValue)); break;

                    case "area":         currentUser.setArea(fieldValue); break;

                    case "nickname":     currentUser.setNickname(fieldValue); break;

                    case "phone":        currentUser.setPhone(fieldValue); break;

                    case "unboundphone": currentUser.setPhone(""); break;

                    case "birthday":     currentUser.setBirthday(fieldValue); break;

                    case "signature":    currentUser.setSignature(fieldValue); break;
                }

                SessionManager.getInstance().saveUser(currentUser, false);
                return new ApiResult(4, msg, true);
            }

            // An empty server message is replaced by a generic failure text, so the caller always
            // has something to display.
            String errorMsg = TextUtils.isEmpty(msg) ? "修改失败" : msg;
            return new ApiResult(4, errorMsg, false);
        }

        LogUtil.logError(PlayerSettings.describeResponse(response, new StringBuilder("HTTP ")));
        return null;
    }

    // ────────────────────────────────────────────

    /**
     * 绑定邀请码
     * POST /user/bindincode.jsp?action=bindincode
     * Body: 加密后的 JSON {username, incode}
     */
    public final ApiResult bindInviteCode(String inviteCode) throws IOException, JSONException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        User currentUser = SessionManager.getInstance().getUser();
        if (currentUser == null || StringUtils.isEmpty(currentUser.getUsername())) {
            return new ApiResult(4, "未登录", false);
        }

        // trim() throws a NullPointerException for a null argument. A code of only whitespace
        // trims to empty and is rejected before any request.
        String code = inviteCode.trim();
        if (StringUtils.isEmpty(code)) {
            return new ApiResult(4, "请输入邀请码", false);
        }

        // JSON body
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("username", currentUser.getUsername());
        bodyJson.put("incode", code);

        String encryptionKey = StringUtils.buildCookieHeader(context, null);
        // toString(4) pretty-prints with four-space indentation, so the ciphertext covers the
        // indented JSON text rather than a compact one. The same ciphertext becomes both the
        // request body and the input to the cookie header.
        String encryptedBody = CryptoUtils.encrypt(bodyJson.toString(4), encryptionKey);

        String cookie = StringUtils.buildCookieHeader(SessionManager.getInstance().appContext, encryptedBody);
        if (cookie == null) cookie = "";

        String pathBind = "user/bindincode.jsp?action=bindincode";
        String bindUrl = joinUrl(getBaseUrl(), pathBind);

        RequestBody requestBody = RequestBody.create(encryptedBody, MediaType.get("text/plain; charset=utf-8"));
        Response<ResponseBody> response = ApiClients.getInstance()
                .getSecondaryService()
                .postBody(bindUrl, requestBody, cookie)
                .execute();

        if (response.isSuccessful() && response.body() != null) {
            String rawJson = response.body().string();
            JSONObject root = new JSONObject(rawJson);

            int resultCode = root.optInt("code", -1);
            String msg = StringUtils.decodeText(root.optString("msg", ""), "GBK");

            if (resultCode == 0) {
                // 更新本地用户对象的 incode 字段
                currentUser.setIncode(code);
                SessionManager.getInstance().saveUser(currentUser, false);
                String successMsg = TextUtils.isEmpty(msg) ? "绑定成功" : msg;
                return new ApiResult(4, successMsg, true);
            }

            String errorMsg = TextUtils.isEmpty(msg) ? "绑定失败" : msg;
            return new ApiResult(4, errorMsg, false);
        }

        LogUtil.logError(PlayerSettings.describeResponse(response, new StringBuilder("HTTP ")));
        return null;
    }

    // ────────────────────────────────────────────

    /**
     * 上传头像
     * POST /user/uploadHeadpic.jsp?username=<用户名>  body=图片数据(octet-stream)
     * 服务端返回 {"pathurl":"..."} 或 {"msg": "错误信息"}
     */
    public final ApiResult uploadHeadpic(byte[] fileData) throws IOException, JSONException {
        User currentUser = SessionManager.getInstance().getUser();
        if (currentUser == null || StringUtils.isEmpty(currentUser.getUsername())) {
            return new ApiResult(4, "未登录", false);
        }

        // Reading length throws for a null array; only an empty array is turned into a failure
        // result.
        if (fileData.length == 0) {
            return new ApiResult(4, "无法读取图片", false);
        }

        // URL: uploadHeadpic.jsp?username=xxx (username 仅做 URL 编码)
        String uploadPath = "user/uploadHeadpic.jsp?username=[username]";
        String encodedUsername = StringUtils.urlEncode(currentUser.getUsername());
        uploadPath = uploadPath.replace("[username]", encodedUsername);
        String uploadUrl = joinUrl(getBaseUrl(), uploadPath);

        // 直接发送原始字节
        RequestBody requestBody = RequestBody.create(fileData, OCTET_STREAM);

        Response<ResponseBody> response = ApiClients.getInstance()
                .getSecondaryService()
                .postRaw(uploadUrl, requestBody)
                .execute();

        if (response.isSuccessful() && response.body() != null) {
            String rawJson = response.body().string();
            JSONObject root = new JSONObject(rawJson);

            // Success is decided by a non-empty pathurl alone; no code field is checked in this
            // reply. Here msg is used as received, without decodeText.
            String pathUrl = root.optString("pathurl", null);
            String msg = root.optString("msg", "");

            if (!StringUtils.isEmpty(pathUrl)) {
                // 成功：保存服务端返回的 pathurl
                currentUser.setHeadpic(pathUrl);
                SessionManager.getInstance().saveUser(currentUser, false);
                String successMsg = TextUtils.isEmpty(msg) ? "头像已更新" : msg;
                return new ApiResult(4, successMsg, true);
            }

            // 没有 pathurl → 上传失败
            String errorMsg = TextUtils.isEmpty(msg) ? "头像上传失败" : msg;
            return new ApiResult(4, errorMsg, false);
        }

        LogUtil.logError(PlayerSettings.describeResponse(response, new StringBuilder("HTTP ")));
        return null;
    }

    // ────────────────────────────────────────────
    //  工具方法
    // ────────────────────────────────────────────

    public final String getBaseUrl() {
        String url = SystemConfigService.getInstance(context).getBuBaseUrl(context);
        // TextUtils.isEmpty covers both null and "", so either falls back to
        // Constants.DEFAULT_BASE_URL.
        return TextUtils.isEmpty(url) ? Constants.DEFAULT_BASE_URL : url;
    }

    /**
     * 安全拼接 baseUrl 和 path
     * <p>
     * 处理各种可能的情况：
     * 1. baseUrl 带斜杠，path 带斜杠 → 去重
     * 2. baseUrl 带斜杠，path 不带 → 直接拼接
     * 3. baseUrl 不带斜杠，path 带 → 直接拼接
     * 4. baseUrl 不带斜杠，path 不带 → 添加斜杠
     * 5. path 已经是完整 URL（http:// 或 https://） → 直接返回 path
     *
     * @param baseUrl 基础 URL（可能带或不带结尾斜杠）
     * @param path    路径（可能带或不带前导斜杠）
     * @return 拼接后的完整 URL，格式化为单个斜杠分隔
     */
    public static String joinUrl(String baseUrl, String path) {
        // 如果 path 已经是完整 URL（http:// 或 https://），直接返回 path
        if (path.startsWith("http://") || path.startsWith("https://")) {
            // Absolute paths ignore baseUrl entirely, so a caller can target another host through
            // the same method.
            return path;
        }

        // 都带斜杠 → 去重，取 path 去掉开头斜杠
        if (baseUrl.endsWith("/") && path.startsWith("/")) {
            // Only one slash is removed from each side. "x/" with "/user/a" gives "x/user/a", but
            // "x//" with "/user/a" gives "x//user/a".
            return baseUrl + path.substring(1);
        }

        // 都不带 → 加斜杠
        if (!baseUrl.endsWith("/") && !path.startsWith("/")) {
            // Passes "/" as the separator, so that, per the cases listed above, "x" with "user/a"
            // gives "x/user/a".
            return PlayerSettings.joinWithSeparator(baseUrl, "/", path);
        }

        // 一个带 / 一个不带 → 直接拼接
        return baseUrl + path;
    }
}
