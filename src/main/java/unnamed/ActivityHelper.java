/*
 * Makes blocking calls to the VIP endpoints. createTransaction and createOrder build a JSON body,
 * post sends it encrypted and parses the reply, and result turns the reply's code and message into
 * a PayOrderResult. All three network calls block, so they must run off the main thread.
 */
package unnamed;

import android.app.Activity;

import com.jalvovex.app.entity.PayChannel;
import com.jalvovex.app.entity.ServicePrice;
import com.jalvovex.app.entity.User;
import com.jalvovex.app.entity.UserTransaction;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The VIP server calls: packages, orders and card activation. Requests are encrypted JSON like
 * the user calls (key and csk header from StringUtils.buildCookieHeader); replies are plain JSON
 * {code, msg, ...}.
 */
public final class ActivityHelper {
    /**
     * The content type of every request body. The cipher text is sent as plain text.
     */
    public static final MediaType mediaType = MediaType.get("text/plain; charset=utf-8");

    public final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Blocking. Creates an order for the package and pay channel; for Alipay the reply carries the
     * order string to pay.
     */
    public final UserTransaction createTransaction(PayChannel channel, ServicePrice price, User user) throws Exception {
        JSONObject body = new JSONObject();
        body.put("username", user.getUsername());
        body.put("serviceid", price.getId());
        body.put("channelcode", channel.getChannelcode());
        body.put("usertoken", SessionManager.getInstance().getToken());
        JSONObject reply = post("vip/createOrder.jsp", body);
        // A missing order string becomes an empty string rather than null.
        return new UserTransaction(result(reply), reply.optString("aliPayOrderString", ""));
    }

    /**
     * Blocking. Activates VIP with a card; encryptedParams holds the card number and password.
     */
    public final PayOrderResult createOrder(String preOrderNo, String encryptedParams, String phone) throws Exception {
        JSONObject body = new JSONObject();
        body.put("username", SessionManager.getInstance().getUser().getUsername());
        body.put("preOrderNo", preOrderNo);
        body.put("params", encryptedParams);
        body.put("phone", phone);
        return result(post("vip/cardActivate.jsp", body));
    }

    public static PayOrderResult result(JSONObject reply) {
        // A reply without a code reads as "-1". msg is decoded as GBK, and a missing msg gives an
        // empty string.
        return new PayOrderResult(String.valueOf(reply.optInt("code", -1)),
                StringUtils.decodeText(reply.optString("msg", ""), "GBK"));
    }

    /**
     * Blocking. Posts the encrypted body to path under the content server's base URL and returns
     * the JSON reply.
     */
    public final JSONObject post(String path, JSONObject body) throws Exception {
        // The body is serialized with 4-space indentation and encrypted with the key from
        // buildCookieHeader without data. The csk header is then built over the cipher text, so
        // encryption must come first.
        String cipher = CryptoUtils.encrypt(body.toString(4), StringUtils.buildCookieHeader(activity, null));
        String csk = StringUtils.buildCookieHeader(activity, cipher);
        String url = UserService.joinUrl(new UserService(activity).getBaseUrl(), path);
        Response<ResponseBody> response = ApiClients.getInstance().getSecondaryService()
                .postBody(url, RequestBody.create(cipher, mediaType), csk == null ? "" : csk).execute();
        // A failed status or an empty body throws an IOException whose text comes from
        // describeResponse, starting with "HTTP ".
        if (!response.isSuccessful() || response.body() == null) {
            throw new java.io.IOException(PlayerSettings.describeResponse(response, new StringBuilder("HTTP ")));
        }
        // A body that is not a JSON object throws a JSONException to the caller.
        return new JSONObject(response.body().string());
    }
}
