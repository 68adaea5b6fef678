/*
 * Signs users in, registers them and resets passwords by posting encrypted JSON to the account
 * server and turning the reply into a LoginResult. Both request paths, postRequest and postLogin,
 * build the payload text, encrypt it, derive a sign value, resolve the URL against the configured
 * base and post it synchronously through ApiClients. A successful login hands the parsed user to
 * saveUserSession, which stores it in SessionManager, updates stats, binds push and refreshes user
 * info. autoLogin replays the stored credentials and uses SessionManager's change counter to
 * discard a reply that arrives after the session changed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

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

public final class UserLoginManager {

    /**
     * The encrypted request text is sent with this text/plain UTF-8 type.
     */
    public static final MediaType jsonMediaType = MediaType.get("text/plain; charset=utf-8");

    public final Context appContext;
    public final Gson gson = new Gson();

    public UserLoginManager(Context context) {
        // Keeps the application context rather than the caller's, so holding this manager does not
        // keep an activity alive; ApiClients is initialised here, before any request uses it.
        this.appContext = context.getApplicationContext();
        ApiClients.init(appContext);
    }

    /**
     * Returns null, with no request made, when there is no stored user or its username or password
     * is blank. Any exception, including network and parse failures, comes back as code -1
     * carrying the exception message.
     */
    public LoginResult autoLogin() {
        Context context = appContext;
        User user = SessionManager.getInstance().getUser();
        if (user == null || StringUtils.isBlank(user.getUsername()) || StringUtils.isBlank(user.getUserpassword())) {
            return null;
        }
        // Read before the network call so isSessionValid can tell whether the session changed
        // while the request was in flight.
        long counter = SessionManager.getInstance().sessionChangeCount.get();
        String username = user.getUsername();
        try {
            // Unlike the manual logins, the stored password is encrypted on its own before it goes
            // into the payload, which postLogin then encrypts as a whole.
            String encryptedPassword = CryptoUtils.encrypt(user.getUserpassword(), StringUtils.getHeaderValue(context, null));
            JSONObject request = new JSONObject();
            request.put("username", username);
            request.put("userpassword", encryptedPassword);
            request.put("usertoken", SessionManager.getInstance().getToken());
            request.put("login", "auto");
            LoginResult auto = postLogin(request);
            User autoUser = auto.user;
            // A superseded session returns code -2 and saves nothing, so a late reply cannot
            // restore a user who logged out in the meantime.
            if (!isSessionValid(counter, username)) {
                long current = SessionManager.getInstance().sessionChangeCount.get();
                return new LoginResult(false, -2, "session superseded", null);
            }
            if (auto.success && autoUser != null) {
                // The server may omit the username, so the one sent in the request is filled in
                // before saving.
                if (StringUtils.isBlank(autoUser.getUsername())) {
                    autoUser.setUsername(username);
                }
                saveUserSession(autoUser);
                AppStats.recordEvent(context, "login", "auto");
                return auto;
            }
            // Codes 1, 2 and 3 clear the stored session, show the server message and clear the
            // stats username; any other failure code is returned with the session left as it was.
            if (auto.code == 1 || auto.code == 2 || auto.code == 3) {
                // Checked again right before logging out, so a session that replaced this one is
                // never cleared by a stale reply.
                if (!isSessionValid(counter, username)) {
                    return new LoginResult(false, -2, "session superseded", null);
                }
                SessionManager.getInstance().logout();
                ToastUtil.show(context, auto.message, Toast.LENGTH_LONG);
                AppStats.setUsername(context, null);
                return auto;
            }
            return auto;
        } catch (Exception e) {
            return new LoginResult(false, -1, e.getMessage(), null);
        }
    }

    // True when no logout happened since the counter was read and the same user is still signed in
    public static boolean isSessionValid(long counter, String expectedUsername) {
        if (SessionManager.getInstance().sessionChangeCount.get() == counter) {
            User current = SessionManager.getInstance().getUser();
            // expectedUsername is dereferenced here, so it must not be null.
            if (current != null && expectedUsername.equals(current.getUsername())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Absolute http or https endpoints are returned unchanged; otherwise exactly one slash joins
     * the two parts. For example, base "api/" with "/login", base "api/" with "login" and base
     * "api" with "/login" all give "api/login", while a join that needs a slash added is left to
     * PlayerSettings.joinWithSeparator.
     */
    public static String joinUrl(String base, String endpoint) {
        if (endpoint.startsWith("http://") || endpoint.startsWith("https://")) {
            return endpoint;
        }
        String full;
        if (base.endsWith("/") && endpoint.startsWith("/")) {
            full = base + endpoint.substring(1);
        } else if (base.endsWith("/") || endpoint.startsWith("/")) {
            full = base + endpoint;
        } else {
            full = PlayerSettings.joinWithSeparator(base, "/", endpoint);
        }
        return full;
    }

    /**
     * Blocking: execute() runs the HTTP call on the calling thread, so this must not be called
     * from the main thread. Unlike postLogin, success depends only on code 0, and any non-null
     * "user" object is parsed whatever the code.
     */
    public LoginResult postRequest(String endpoint, JSONObject payload) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // The indent of 4 only changes whitespace in the plaintext before it is encrypted.
        String plainText = payload.toString(4);
        Context context = appContext;
        String encrypted = CryptoUtils.encryptPayload(plainText, StringUtils.getHeaderValue(context, null));
        // The same helper, given the ciphertext, produces the sign value; a null result is sent as
        // an empty string.
        String sign = StringUtils.getHeaderValue(context, encrypted);
        if (sign == null) {
            sign = "";
        }

        String baseUrl = SystemConfigService.getInstance(context).getBuBaseUrl(context);
        // An empty configured base falls back to Constants.DEFAULT_BASE_URL.
        String finalBase = TextUtils.isEmpty(baseUrl) ? Constants.DEFAULT_BASE_URL : baseUrl;
        String url = joinUrl(finalBase, endpoint);

        RequestBody body = RequestBody.create(encrypted, jsonMediaType);
        Response<ResponseBody> response = ApiClients.getInstance()
                .getSecondaryService()
                .postBody(url, body, sign)
                .execute();

        // A failed result (code -1, no message) on HTTP failure, missing body or blank body. A
        // missing code reads as -1, so only an explicit 0 counts as success.
        if (response.isSuccessful() && response.body() != null) {
            String content = response.body().string();
            if (StringUtils.isBlank(content)) {
                Logger.log("empty body");
                return new LoginResult(false, -1, null, null);
            }
            JSONObject json = new JSONObject(content);
            int code = json.optInt("code", -1);
            String message = StringUtils.convertCharset(json.optString("msg", ""), "GBK");
            // A "user" key holding JSON null yields no user instead of an exception.
            User user = json.has("user") && !json.isNull("user") ? parseUser(json.getJSONObject("user")) : null;
            return new LoginResult(code == 0, code, message, user);
        }
        Logger.log(PlayerSettings.describeResponse(response, new StringBuilder("HTTP ")));
        return new LoginResult(false, -1, null, null);
    }

    /**
     * Exceptions from postLogin reach the caller. The username is trimmed but the password is sent
     * exactly as given.
     */
    public LoginResult loginByAccount(String username, String password) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject request = new JSONObject();
        request.put("username", username.trim());
        request.put("userpassword", password);
        request.put("usertoken", SessionManager.getInstance().getToken());
        request.put("login", "manual");
        LoginResult result = postLogin(request);
        User user = result.user;
        if (result.success && user != null) {
            if (StringUtils.isBlank(user.getUsername())) user.setUsername(username.trim());
            saveUserSession(user);
            AppStats.recordEvent(appContext, "login", "account");
        }
        return result;
    }

    /**
     * Phone logins send an empty username and, unlike account logins, do not fill a username in
     * afterwards, so the saved user keeps whatever the server returned.
     */
    public LoginResult loginByPhone(String phone, String password) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject request = new JSONObject();
        request.put("username", "");
        request.put("userphone", phone.trim());
        request.put("userpassword", password);
        request.put("usertoken", SessionManager.getInstance().getToken());
        request.put("login", "manual");
        LoginResult result = postLogin(request);
        if (result.success && result.user != null) {
            saveUserSession(result.user);
            AppStats.recordEvent(appContext, "login", "phone");
        }
        return result;
    }

    /**
     * The user must not be null, since its username is read right after it is saved; the session
     * is stored before the stats username and push binding are updated.
     */
    public void saveUserSession(User user) {
        SessionManager.getInstance().saveUser(user, true);
        String username = user.getUsername();
        AppStats.setUsername(appContext, username);
        PushDownloadHelper.bindPush(appContext);
        user.getUsername();
        SessionManager.getInstance().isVipActive();
        SessionManager.getInstance().isVipActive();
        SessionManager.getInstance().getVipEndTime();
        String endContentPlain = user.getVipEndTimeContent();

        // Failures while refreshing the user info are ignored
        try {
            UserService userService = new UserService(appContext);
            userService.refreshUserInfo();
            SessionManager.getInstance().isVipActive();
            SessionManager.getInstance().getVipEndTime();
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Gson fills the fields it can map, and the raw JSON then backs up a blank username or
     * password. The VIP end content comes from "ctev" when that key is present and not null, else
     * from "vipEndTimeContent". For example, {"ctev":"  x "} stores "x", while {"ctev":"  "}
     * leaves the value Gson produced untouched.
     */
    public User parseUser(JSONObject userJson) {
        User user = gson.fromJson(userJson.toString(), User.class);
        if (user == null) {
            user = new User();
        }
        if (StringUtils.isBlank(user.getUsername()) && userJson.has("username")) {
            user.setUsername(userJson.optString("username", ""));
        }
        if (StringUtils.isBlank(user.getUserpassword()) && userJson.has("userpassword")) {
            user.setUserpassword(userJson.optString("userpassword", ""));
        }
        String ctev = userJson.has("ctev") && !userJson.isNull("ctev")
                ? userJson.optString("ctev", "")
                : (userJson.has("vipEndTimeContent") && !userJson.isNull("vipEndTimeContent")
                        ? userJson.optString("vipEndTimeContent", "") : null);
        if (StringUtils.isNotBlank(ctev)) {
            user.setVipEndTimeContent(ctev.trim());
        }
        return user;
    }

    /**
     * Same request pipeline as postRequest, sent to the fixed login path, but success needs both
     * code 0 and a "user" key. A code-0 reply without one returns success false with code 0, and
     * the caller then saves no session.
     */
    public LoginResult postLogin(JSONObject payload)
            throws IOException, JSONException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        String plainText = payload.toString(4);
        Context context = appContext;
        String encrypted = CryptoUtils.encryptPayload(plainText, StringUtils.getHeaderValue(context, null));
        String sign = StringUtils.getHeaderValue(context, encrypted);
        if(sign == null) {
            sign = "";
        }

        String baseUrl = SystemConfigService.getInstance(context).getBuBaseUrl(context);
        String finalBase = TextUtils.isEmpty(baseUrl) ? Constants.DEFAULT_BASE_URL : baseUrl;
        String url = joinUrl(finalBase, "user/login.jsp?action=login");

        RequestBody body = RequestBody.create(encrypted, jsonMediaType);
        Response<ResponseBody> response = ApiClients.getInstance()
                .getSecondaryService()
                .postBody(url, body, sign)
                .execute();

        if (!response.isSuccessful() || response.body() == null) {
            Logger.log(PlayerSettings.describeResponse(response, new StringBuilder("HTTP ")));
            return new LoginResult(false, -1, null, null);
        } else {
            String content = response.body().string();
            if(StringUtils.isBlank(content)) {
                Logger.log("empty body");
                return new LoginResult(false, -1, null, null);
            } else {
                JSONObject json = new JSONObject(content);
                int code = json.optInt("code", -1);
                String message = StringUtils.convertCharset(json.optString("msg", ""), "GBK");
                // getJSONObject throws JSONException when "user" is JSON null or not an object,
                // and that exception reaches the caller; autoLogin turns it into code -1.
                if (code == 0 && json.has("user")) {
                    JSONObject userObj = json.getJSONObject("user");
                    User user = parseUser(userObj);
                    String username = user.getUsername();
                    String endTime = user.getVipEndTimeContent();
                    return new LoginResult(true, code, message, user);
                } else {
                    return new LoginResult(false, code, message, null);
                }
            }
        }
    }

    /**
     * A null phone is sent as an empty string, but username and nickname are trimmed and so must
     * not be null. incode is always empty and sex is always 1.
     */
    public LoginResult register(String username, String password,
            String phone, String nickname) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject request = new JSONObject();
        request.put("username", username.trim());
        request.put("userpassword", password);
        request.put("userphone", phone == null ? "" : phone.trim());
        // The nickname is trimmed before encodeNickname, so surrounding spaces never reach the
        // encoder.
        request.put("nickname", StringUtils.encodeNickname(nickname.trim()));
        request.put("incode", "");
        request.put("sex", 1);
        LoginResult result = postRequest("user/registe.jsp?action=registe", request);
        if (result.success) {
            AppStats.recordAction(appContext, "register");
        }
        return result;
    }

    /**
     * Both password fields are sent unchanged, together with the device MAC and the current
     * session token. The phone is trimmed and so must not be null.
     */
    public LoginResult resetPassword(String phone, String newPassword, String confirmPassword) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, JSONException {
        JSONObject request = new JSONObject();
        request.put("newpwd", newPassword);
        request.put("newpwd1", confirmPassword);
        request.put("phone", phone.trim());
        request.put("mac", DeviceInfo.current.mac);
        request.put("utoken", SessionManager.getInstance().getToken());
        LoginResult result = postRequest("user/resetPwd.jsp?action=reset", request);
        if (result.success) {
            AppStats.recordAction(appContext, "reset_password");
        }
        return result;
    }
}
