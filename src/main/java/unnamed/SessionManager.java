/*
 * Keeps the process-wide login session: the token, the current user and the VIP state derived from
 * that user. The token is read lazily from the default shared preferences under a string-resource
 * key. The user is stored there as JSON, encrypted with the key from StringUtils.getCipherKey
 * under "LOCALSTORE_USERINFO_KEY". VIP level and end time come from decrypting the user's
 * vipEndTimeContent with the token and splitting the result on "####". After any change,
 * syncSessionInfo copies the token, VIP flag and signature into DeviceInfo.instance. saveUser and
 * logout can also bump a change counter and notify listeners on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jalvovex.app.JalvovexApp;
import com.jalvovex.app.R$string;
import com.jalvovex.app.entity.User;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

public final class SessionManager {
    public final Gson gson = new Gson();
    /**
     * Only read by getInstance, which does not create or assign it.
     */
    public static volatile SessionManager instance;
    public final Context appContext;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Incremented by logout and by saveUser when persist is true, so it counts notified session
     * changes rather than every write.
     */
    public final AtomicLong sessionChangeCount = new AtomicLong(0);
    /**
     * Cached copy of the stored token; getToken reloads it whenever it is empty.
     */
    public volatile String token;
    public volatile User user;

    public SessionManager(JalvovexApp app) {
        this.appContext = app.getApplicationContext();
    }

    /**
     * Throws IllegalStateException, through Logger.fail, when instance has not been set.
     */
    public static SessionManager getInstance() {
        if (instance != null) {
            return instance;
        }
        Logger.fail("SessionManager.init(context) must be called first");
        return null;
    }

    public static void maskToken(String token) {
        if (!StringUtils.isEmpty(token) && token.length() >= 8) {
            token.substring(0, 4);
            token.substring(token.length() - 4);
        }
    }

    /**
     * Expects at least three "####"-separated parts: username, level and end time. For instance
     * "name####2####5000" returns {2, 5000}, and fewer than three parts returns null. The name is
     * applied when the user has none, or when it differs and forceClear is set; a level above 0 is
     * always applied, while level 0 is written only with forceClear.
     */
    public static long[] parseVipInfo(User user, String raw, boolean forceClear) {
        String[] parts = raw.split("####");
        if (parts.length < 3) {
            String escaped = raw.replace("\n", "\\n");
            if (escaped.length() > 48) {
                escaped.substring(0, 48).concat("\u2026");
            }
            return null;
        }
        String trim = parts[0] == null ? "" : parts[0].trim();
        int vipLevel = Checks.parseInt(0, parts[1]);
        long vipEndTime = Checks.parseLong(parts[2]);
        String username = user.getUsername() == null ? "" : user.getUsername().trim();
        if (StringUtils.isNotEmpty(trim)) {
            if (StringUtils.isEmpty(username)) {
                user.setUsername(trim);
            } else if (!username.equals(trim) && forceClear) {
                user.setUsername(trim);
            }
        }
        if (vipLevel > 0) {
            user.setVipLevel(vipLevel);
        } else if (forceClear) {
            user.setVipLevel(0);
        }
        return new long[]{vipLevel, vipEndTime};
    }

    /**
     * Decodes with forceRefresh set, so a stored username or level that disagrees with the
     * decrypted content is overwritten on the user object.
     */
    public final void refreshVipInfo(User user) {
        long[] decoded = decodeVipInfo(user, true);
        if (decoded == null) {
            if (StringUtils.isNotEmpty(user.getVipEndTimeContent())) {
                user.getVipEndTimeContent();
                user.getUsername();
                maskToken(getToken());
                return;
            }
            user.getUsername();
            return;
        }
        long level = decoded[0];
        long until = decoded[1];
        user.getUsername();
    }

    /**
     * Order matters here: preferences are initialised, then the token is loaded, then the user is
     * loaded and refreshed, and only then is DeviceInfo synced, because the sync reads all of
     * these.
     */
    public final void initSession() {
        SettingsHelper.initPreferences(this.appContext);
        this.token = PreferenceManager.getDefaultSharedPreferences(this.appContext).getString(this.appContext.getString(R$string.user_token), "");
        this.user = loadUserFromPrefs();
        if (this.user != null) {
            refreshVipInfo(this.user);
        }
        syncSessionInfo();
        maskToken(this.token);
        if (this.user != null) {
            StringUtils.isNotEmpty(this.user.getUsername());
        }
        isVipActive();
        isNotVip();
    }

    /**
     * The argument is decrypted using the stored token as the key and counts as valid when the
     * plaintext splits into at least three "####" parts; empty input or any decryption error gives
     * false.
     */
    public final boolean isTokenValid(String token) {
        if (StringUtils.isEmpty(token)) {
            return false;
        }
        try {
            return CryptoUtils.decrypt(token.trim(), getToken()).split("####").length >= 3;
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean isVipActive() {
        long vipEnd = getVipEndTime();
        // Active means level 1 or above and an end time, in epoch milliseconds, not yet passed;
        // each check decrypts the VIP content twice, once for the level and once for the end time.
        return getVipLevel() >= 1 && vipEnd >= System.currentTimeMillis();
    }

    /**
     * Tries the trimmed content as stored first; if that throws, it retries once on the
     * URL-decoded form, but only when decoding changed the text. Any other failure yields null.
     */
    public final long[] decodeVipInfo(User user, boolean forceRefresh) {
        if (StringUtils.isEmpty(user.getVipEndTimeContent())) {
            return null;
        }
        String raw = user.getVipEndTimeContent().trim();
        try {
            return parseVipInfo(user, CryptoUtils.decrypt(raw, getToken()), forceRefresh);
        } catch (Exception e) {
            try {
                String decode = URLDecoder.decode(raw, "UTF-8");
                if (!decode.equals(raw)) {
                    long[] retryResult = parseVipInfo(user, CryptoUtils.decrypt(decode, getToken()), forceRefresh);
                    return retryResult;
                }
            } catch (Exception e2) {
            }
            e.getMessage();
            return null;
        }
    }

    public final void notifyListeners() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Each listener's exception is swallowed, so one failing listener does not stop the
            // rest from being called.
            Iterator<SessionListener> it = ListenerRegistry.listeners.iterator();
            while (it.hasNext()) {
                try {
                    it.next().onSessionChanged();
                } catch (Exception e) {
                }
            }
            return;
        }
        // Off the main thread, a runnable is posted to the main-looper handler instead of calling
        // listeners directly.
        this.mainHandler.post(new NotifyRunnable(2));
    }

    /**
     * Reloads from preferences while the cached user is null, so with nothing stored every call
     * decrypts again and still returns null.
     */
    public final User getUser() {
        if (this.user == null) {
            this.user = loadUserFromPrefs();
        }
        return this.user;
    }

    public final String buildUserSignature() {
        User user = getUser();
        if (user != null && !StringUtils.isEmpty(user.getUsername())) {
            try {
                // The plaintext is "<current millis>####<username>####<token>", encrypted with the
                // app cipher key; it returns "" when there is no named user or encryption fails.
                return CryptoUtils.encrypt((System.currentTimeMillis() + "####" + user.getUsername()) + "####" + getToken(), StringUtils.getCipherKey(this.appContext, null));
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Never returns null, because a missing preference falls back to "".
     */
    public final String getToken() {
        if (StringUtils.isEmpty(this.token)) {
            SettingsHelper.initPreferences(this.appContext);
            this.token = PreferenceManager.getDefaultSharedPreferences(this.appContext).getString(this.appContext.getString(R$string.user_token), "");
        }
        return this.token == null ? "" : this.token;
    }

    public final long getVipEndTime() {
        User user = getUser();
        if (user == null) {
            return 0L;
        }
        long[] decoded = decodeVipInfo(user, false);
        return decoded == null ? 0L : decoded[1];
    }

    public final int getVipLevel() {
        User user = getUser();
        if (user == null) {
            return 0;
        }
        long[] decoded = decodeVipInfo(user, false);
        // Prefers the decoded level; without decodable content it falls back to the stored level,
        // clamped so a negative value reads as 0.
        return decoded != null ? (int) decoded[0] : Math.max(0, user.getVipLevel());
    }

    public final boolean isNotVip() {
        return !isVipActive();
    }

    public final boolean isLoggedIn() {
        User user = getUser();
        return user != null && StringUtils.isNotEmpty(user.getUsername());
    }

    public final void logout() {
        // The name is captured before the user is cleared because the push alias unbind below
        // needs it.
        String accountName = this.user != null ? this.user.getUsername() : null;
        this.user = null;
        SettingsHelper.putString(this.appContext, "LOCALSTORE_USERINFO_KEY", null);
        syncSessionInfo();
        this.sessionChangeCount.incrementAndGet();
        Context context = this.appContext;
        if (!StringUtils.isEmpty(accountName)) {
            try {
                // Unbind failures are swallowed, so logout still clears local state and notifies
                // listeners.
                PushManager.getInstance().unBindAlias(context, accountName, true, String.valueOf(System.currentTimeMillis()));
            } catch (Throwable th) {
            }
        }
        notifyListeners();
    }

    public final User loadUserFromPrefs() {
        Context context = this.appContext;
        // Returns null when nothing is stored, when decryption fails, or when the JSON cannot be
        // parsed.
        String encrypted = PreferenceManager.getDefaultSharedPreferences(context).getString("LOCALSTORE_USERINFO_KEY", null);
        if (StringUtils.isEmpty(encrypted)) {
            return null;
        }
        try {
            String json = CryptoUtils.decrypt(encrypted, StringUtils.getCipherKey(context, null));
            return (User) gson.fromJson(json, User.class);
        } catch (Exception e) {
            return null;
        }
    }

    public final void saveUser(User newUser, boolean persist) {
        if (newUser != null) {
            // VIP fields are reconciled before serialising, so the stored JSON carries the decoded
            // username and level.
            refreshVipInfo(newUser);
        }
        this.user = newUser;
        if (newUser == null) {
            SettingsHelper.putString(this.appContext, "LOCALSTORE_USERINFO_KEY", null);
            syncSessionInfo();
            // persist only controls the counter and the notification; the preference write above
            // and below happens either way.
            if (persist) {
                this.sessionChangeCount.incrementAndGet();
                notifyListeners();
            }
            return;
        }
        try {
            String json = gson.toJson(newUser);
            String enc = CryptoUtils.encrypt(json, StringUtils.getCipherKey(this.appContext, null));
            SettingsHelper.putString(this.appContext, "LOCALSTORE_USERINFO_KEY", enc);
        } catch (Exception e) {
        }
        syncSessionInfo();
        if (persist) {
            this.sessionChangeCount.incrementAndGet();
            notifyListeners();
        }
        newUser.getUsername();
        isVipActive();
        long level = getVipLevel();
        long end = getVipEndTime();
        long counter = this.sessionChangeCount.get();
    }

    public final void syncSessionInfo() {
        DeviceInfo info = DeviceInfo.instance;
        String currentToken = getToken();
        info.token = currentToken == null ? "" : currentToken;
        info.notVip = isNotVip();
        info.signature = buildUserSignature();
        // The package name is filled only when empty, so it is set once and kept after that.
        if (TextUtils.isEmpty(info.packageName)) {
            String pkg = this.appContext.getPackageName();
            info.packageName = pkg == null ? "" : pkg;
        }
    }
}
