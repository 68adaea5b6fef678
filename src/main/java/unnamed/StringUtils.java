package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.jalvovex.app.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Text checks and conversions, request keys and signatures, and image loading into views.
 */
public final class StringUtils {
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{1,2}-\\d{1,2}");

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean hasText(CharSequence s) {
        return !isBlank(s);
    }

    /**
     * UTF-8 form encoding; null encodes as "".
     */
    public static String urlEncode(String s) {
        if (s == null) return "";
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Nicknames go to the server form-encoded, so non-ASCII names survive its charset.
     */
    public static String encodeNickname(String nickname) {
        return urlEncode(nickname);
    }

    /**
     * Folds full-width and compatibility characters (NFKC), e.g. "ＡＢＣ１" becomes "ABC1"; null
     * becomes "".
     */
    public static String normalize(String s) {
        if (s == null) return "";
        return Normalizer.normalize(s, Normalizer.Form.NFKC);
    }

    /**
     * A yyyy-MM-dd shaped date such as "1990-01-20" (one-digit month and day allowed).
     */
    public static boolean isDateString(String s) {
        return s != null && DATE.matcher(s.trim()).matches();
    }

    /**
     * Repairs text whose bytes were read as ISO-8859-1 although they are in charsetName (the
     * server sends msg in GBK). Text holding a character above U+00FF is already decoded and is
     * returned as it is, as is plain ASCII.
     */
    public static String convertCharset(String s, String charsetName) {
        if (s == null || s.isEmpty()) return s == null ? "" : s;
        boolean high = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > 0xFF) return s;
            if (c > 0x7F) high = true;
        }
        if (!high) return s;
        try {
            return new String(s.getBytes(StandardCharsets.ISO_8859_1), Charset.forName(charsetName));
        } catch (Exception e) {
            return s;
        }
    }

    public static String decodeText(String s, String charsetName) {
        return convertCharset(s, charsetName);
    }

    public static String decodeCharset(String s, String charsetName) {
        return convertCharset(s, charsetName);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String hash(String s) {
        return hex(digest("MD5", s == null ? "" : s));
    }

    /**
     * With data null: the app's request key, derived from the package name (used as the cipher key
     * of CryptoUtils). Otherwise: the hex HMAC-SHA256 of data under that key, sent as the cs/csk
     * signature.
     */
    public static String sign(Context context, String data) {
        String key = hex(digest("SHA-256", "cipher-key:" + context.getPackageName()));
        if (data == null) return key;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getCipherKey(Context context, String data) {
        return sign(context, data);
    }

    public static String getHeaderValue(Context context, String data) {
        return sign(context, data);
    }

    public static String buildCookieHeader(Context context, String data) {
        return sign(context, data);
    }

    private static byte[] digest(String algorithm, String s) {
        try {
            return MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    // ---- images ----

    private static ColorDrawable placeholder(View view) {
        return new ColorDrawable(ContextCompat.getColor(view.getContext(), R.color.cover_placeholder));
    }

    /**
     * Loads a URL into the view; a null or empty URL leaves the placeholder.
     */
    public static void loadImage(ImageView view, String url) {
        if (view == null) return;
        Glide.with(view).load(TextUtils.isEmpty(url) ? null : url).placeholder(placeholder(view)).into(view);
    }

    /**
     * Asks the server image for width x height pixels, cropped to fill.
     */
    public static void loadSizedImage(ImageView view, String url, int width, int height) {
        if (view == null) return;
        Glide.with(view).load(TextUtils.isEmpty(url) ? null : url).override(width, height).centerCrop()
                .placeholder(placeholder(view)).into(view);
    }

    /**
     * Round avatar.
     */
    public static void loadAvatar(ImageView view, String url) {
        if (view == null) return;
        Glide.with(view).load(TextUtils.isEmpty(url) ? null : url).circleCrop().placeholder(placeholder(view)).into(view);
    }

    /**
     * path is a local file when it exists there, else a URL.
     */
    public static void loadThumbnail(ImageView view, String path) {
        if (view == null) return;
        Object model = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            model = file.exists() ? file : path;
        }
        Glide.with(view).load(model).centerCrop().placeholder(placeholder(view)).into(view);
    }

    /**
     * Cancels a pending load and frees the image Glide set.
     */
    public static void clearImage(ImageView view) {
        if (view == null) return;
        Glide.with(view).clear(view);
    }

    // ---- level badges ----

    /**
     * Shows "Lv.N" on the tier colours: levels 1-5, 6-10, 11-15, 16-20, then 21 and up.
     */
    public static void setLevelBadge(TextView view, int level) {
        if (view == null) return;
        int tier = Math.min(4, Math.max(0, (level - 1) / 5));
        int[] backgrounds = {R.drawable.bg_lv_tier1, R.drawable.bg_lv_tier2, R.drawable.bg_lv_tier3,
                R.drawable.bg_lv_tier4, R.drawable.bg_lv_tier5};
        int[] colors = {R.color.lv_text_silver, R.color.lv_text_teal, R.color.lv_text_indigo,
                R.color.lv_text_rose, R.color.gold};
        float density = view.getResources().getDisplayMetrics().density;
        int h = Math.round(5 * density);
        int v = Math.round(1 * density);
        view.setVisibility(View.VISIBLE);
        view.setText("Lv." + level);
        view.setBackgroundResource(backgrounds[tier]);
        view.setPadding(h, v, h, v);
        view.setTextColor(ContextCompat.getColor(view.getContext(), colors[tier]));
        view.getPaint().setFakeBoldText(true);
    }

    /**
     * Comment rows: no badge for level 0 or below.
     */
    public static void setLevel(TextView view, int level) {
        if (view == null) return;
        if (level <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        setLevelBadge(view, level);
    }
}
