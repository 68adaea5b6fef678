/*
 * Sends the logged-in user's daily check-in request and keeps the locally stored set of check-in
 * days in step with the server's report. checkIn builds a JSON request and encrypts and signs it
 * through CryptoUtils and StringUtils. It posts the result as plain text to the check-in endpoint
 * under the configured base URL, then reads the response. From the server's last check-in day and
 * running total it may rebuild the stored day set, and on a successful or code 2 reply it adds
 * today to that set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jalvovex.app.config.SystemConfigService;
import com.jalvovex.app.entity.User;
import com.jalvovex.app.network.model.CheckinResponse;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 每日签到客户端：发送签到请求并同步本地签到记录。
 */
public final class DailyCheckInClient {

    /**
     * Content type of the encrypted body, which is sent as UTF-8 text rather than JSON.
     */
    public static final MediaType TEXT_MEDIA_TYPE = MediaType.get("text/plain; charset=utf-8");

    public final Context context;

    public DailyCheckInClient(Context context) {
        // Keeping the application context instead of the one passed in means the client does not
        // hold a caller such as an activity alive. ApiClients is initialized with it before any
        // request is made.
        this.context = context.getApplicationContext();
        ApiClients.init(this.context);
    }

    /**
     * Returns null on an HTTP failure or an empty body. Without a logged-in user it returns
     * ApiResult(1, login prompt, false) and makes no request. Otherwise it returns ApiResult(1,
     * server message, code == 0). execute() runs synchronously on the calling thread, so this
     * method must be called off the main thread.
     */
    public final ApiResult checkIn() throws NoSuchAlgorithmException, NoSuchPaddingException, JSONException, IllegalBlockSizeException, InvalidKeySpecException, BadPaddingException, InvalidKeyException, IOException {
        ApiResult result;
        User user = SessionManager.getInstance().getUser();
        if (user == null || StringUtils.isBlank(user.getUsername())) {
            result = new ApiResult(1, "请先登录", false);
        } else {
            JSONObject params = new JSONObject();
            params.put("username", user.getUsername());
            params.put("mac", DeviceInfo.instance.mac);
            params.put("usertoken", SessionManager.getInstance().getToken());
            params.put("action", "checkin");
            // toString(4) produces indented JSON, and that text is what gets encrypted.
            String paramJson = params.toString(4);
            // The payload is encrypted with the value StringUtils.sign returns for a null
            // argument. The signature below is then computed over the encrypted payload, so these
            // two steps must stay in this order.
            String payload = CryptoUtils.encrypt(paramJson, StringUtils.sign(context, null));
            String signature = StringUtils.sign(context, payload);
            if (signature == null) {
                signature = "";
            }
            String apiUrl = SystemConfigService.getInstance(context).getBuBaseUrl(context);
            if (TextUtils.isEmpty(apiUrl)) {
                apiUrl = Constants.DEFAULT_BASE_URL;
            }
            // Joins base and path with exactly one slash: a base ending in "/" gets
            // user/checkin.jsp appended directly, and any other base gets "/user/checkin.jsp".
            String url = apiUrl.endsWith("/") ? apiUrl + "user/checkin.jsp" : apiUrl + "/user/checkin.jsp";

            RequestBody body = RequestBody.create(payload, TEXT_MEDIA_TYPE);
            Objects.toString(body);
            Response<CheckinResponse> response = ApiClients.getInstance().getSecondaryService().login(url, body, signature).execute();
            if (response.isSuccessful()) {
                CheckinResponse checkinResponse = response.body();
                if (checkinResponse == null) {
                    Logger.log("empty body");
                    return null;
                }
                boolean isChecked = (checkinResponse.getCode() == 0);
                CheckinResponse.CheckInInfo info = checkinResponse.getCheckInInfo();
                if (info != null) {
                    user.getUsername();
                    info.getLastCheckIn();
                    info.getCurrentTotal();
                    String lastDate = null;
                    // The day set is synced only when the server reports a positive total for a
                    // nonblank username.
                    if (!StringUtils.isBlank(user.getUsername()) && info.getCurrentTotal() > 0) {
                        String lastCheckIn = info.getLastCheckIn();
                        if (!TextUtils.isEmpty(lastCheckIn)) {
                            lastCheckIn = lastCheckIn.trim();
                            // Only the first ten characters are used, and they must have dashes at
                            // positions 4 and 7. The text is parsed and re-formatted with the same
                            // formatter, so lastDate has the exact form used as a key in the
                            // stored set. Text that fails to parse leaves lastDate null and skips
                            // the sync.
                            if (lastCheckIn.length() >= 10) {
                                String datePart = lastCheckIn.substring(0, 10);
                                if (datePart.charAt(4) == '-' && datePart.charAt(7) == '-') {
                                    try {
                                        Date parsed = PushDownloadHelper.dateFormat().parse(datePart);
                                        if (parsed != null) {
                                            lastDate = PushDownloadHelper.dateFormat().format(parsed);
                                        }
                                    } catch (ParseException ignored) {
                                    }
                                }
                            }
                        }
                        if (lastDate != null) {
                            HashSet<String> localDates = PushDownloadHelper.loadCheckInDates(context, user.getUsername());
                            // A mismatch is an empty local set, a set missing the server's last
                            // day, or a local streak count that differs from the server total.
                            boolean mismatch = localDates.isEmpty() || !localDates.contains(lastDate);
                            if (!mismatch) {
                                boolean todayChecked = localDates.contains(PushDownloadHelper.dateFormat().format(Calendar.getInstance().getTime()));
                                int localTotal = PushDownloadHelper.countStreak(localDates, todayChecked);
                                if (localTotal != info.getCurrentTotal()) {
                                    mismatch = true;
                                }
                            }
                            if (mismatch) {
                            Date date;
                            try {
                                date = PushDownloadHelper.dateFormat().parse(lastDate);
                            } catch (ParseException ignored) {
                                date = null;
                            }
                            if (date != null) {
                                // 以服务器的最近签到日为终点，向前重建连续签到日期（最多 31 天）
                                HashSet<String> rebuilt = new HashSet<>();
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(date);
                                // Rebuilds the server's last day and the days before it, capped at
                                // 31. For example, a total of 3 stores that day plus the two days
                                // before it, and a total of 40 stores 31 days. The saved set holds
                                // only these rebuilt days.
                                int days = Math.min(info.getCurrentTotal(), 31);
                                for (int i = 0; i < days; i++) {
                                    rebuilt.add(PushDownloadHelper.dateFormat().format(cal.getTime()));
                                    cal.add(Calendar.DAY_OF_YEAR, -1);
                                }
                                PushDownloadHelper.saveCheckInDates(context, user.getUsername(), rebuilt);
                            }
                            }
                        }
                    }
                }
                // This runs after the rebuild and reloads the stored set, so today is added on top
                // of any rebuilt days. Code 2 records today as well, but the returned result still
                // reports false.
                if (isChecked || checkinResponse.getCode() == 2) {
                    String username = user.getUsername();
                    if (!StringUtils.isBlank(username)) {
                        HashSet<String> checkedDates = PushDownloadHelper.loadCheckInDates(context, username);
                        checkedDates.add(PushDownloadHelper.dateFormat().format(Calendar.getInstance().getTime()));
                        PushDownloadHelper.saveCheckInDates(context, username, checkedDates);
                    }
                }
                checkinResponse.getCode();
                String message = checkinResponse.getMsg();
                result = new ApiResult(1, message, isChecked);
            } else {
                Logger.log(PlayerSettings.describeFailure(response, new StringBuilder("HTTP ")));
                result = null;
            }
        }
        return result;
    }
}
