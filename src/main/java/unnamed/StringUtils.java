/*
 * Static helpers whose only shared state is one compiled date pattern. The text checks and charset
 * repair serve request and response text. sign builds one key from the package name and uses it
 * both as the returned key and as the HMAC secret, with every digest ending in hex. The image
 * loaders all go through Glide with one placeholder colour, and the last group starts the album
 * screen, the download service and the update download.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalvovex.app.R;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.download.DownloadService;
import com.jalvovex.app.entity.Album;
import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.entity.Video;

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
 * Text checks and conversions, request keys and signatures, image loading into views, and the
 * album, download and update-dialog entry points.
 */
public final class StringUtils {
    /**
     * Compiled once and shared; only the shape is checked, so month and day ranges are not
     * validated and "2024-13-45" matches.
     */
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
        // trim() strips only characters up to U+0020, so text made of non-breaking spaces is not
        // blank.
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
            // Form encoding: a space becomes "+" and non-ASCII characters become percent-escaped
            // UTF-8 bytes.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so in practice this branch is never taken.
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
        // Surrounding whitespace is ignored, so " 1990-1-2 " passes.
        return s != null && DATE.matcher(s.trim()).matches();
    }

    /**
     * Repairs text whose bytes were read as ISO-8859-1 although they are in charsetName (the
     * server sends msg in GBK). Text holding a character above U+00FF is already decoded and is
     * returned as it is, as is plain ASCII.
     */
    public static String convertCharset(String s, String charsetName) {
        // null gives "" and "" comes back unchanged.
        if (s == null || s.isEmpty()) return s == null ? "" : s;
        boolean high = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A character above U+00FF cannot have come from a single ISO-8859-1 byte, so the text
            // was already decoded.
            if (c > 0xFF) return s;
            if (c > 0x7F) high = true;
        }
        // Pure ASCII is returned untouched; only text holding a character in 0x80-0xFF is decoded
        // again.
        if (!high) return s;
        try {
            // ISO-8859-1 maps each character up to U+00FF to exactly one byte, so this recovers
            // the bytes losslessly before decoding them in charsetName; an unknown charset name
            // falls back to the input.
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
        // null hashes the same as "".
        return hex(digest("MD5", s == null ? "" : s));
    }

    /**
     * With data null: the app's request key, derived from the package name (used as the cipher key
     * of CryptoUtils). Otherwise: the hex HMAC-SHA256 of data under that key, sent as the cs/csk
     * signature.
     */
    public static String sign(Context context, String data) {
        // The key is the 64-character hex text of the SHA-256 digest, so it depends only on the
        // package name and is the same on every call.
        String key = hex(digest("SHA-256", "cipher-key:" + context.getPackageName()));
        if (data == null) return key;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The HMAC secret is the UTF-8 bytes of that hex text, not the raw 32 digest bytes, so
            // the other side must use the hex string to get the same signature.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any failure here, such as a missing algorithm, surfaces as an unchecked exception
            // rather than a returned value.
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
            // Text is hashed as UTF-8 bytes, so non-ASCII input gives the same digest whatever the
            // device's default charset.
            return MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first, then low; the mask after the shift drops the sign bits of
            // negative bytes, and forDigit gives lower-case a-f. Byte 0xAB (-85) yields "a" then
            // "b".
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
        // An empty URL is turned into null so Glide gets no model at all instead of trying to load
        // an empty path.
        Glide.with(view).load(TextUtils.isEmpty(url) ? null : url).placeholder(placeholder(view)).into(view);
    }

    /**
     * Asks the server image for width x height pixels, cropped to fill.
     */
    public static void loadSizedImage(ImageView view, String url, int width, int height) {
        if (view == null) return;
        // override fixes the size Glide decodes to, and centerCrop fills that box by trimming the
        // longer side.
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
            // The existence check runs on the calling thread at every call; a path with no file
            // there is handed to Glide as a URL string.
            model = file.exists() ? file : path;
        }
        Glide.with(view).load(model).centerCrop().placeholder(placeholder(view)).into(view);
    }

    /**
     * Cancels a pending load and frees the image Glide set.
     */
    public static void clearImage(ImageView view) {
        if (view == null) return;
        // Use before giving a view another image so an older request cannot still finish into it.
        Glide.with(view).clear(view);
    }

    // ---- level badges ----

    /**
     * Shows "Lv.N" on the tier colours: levels 1-5, 6-10, 11-15, 16-20, then 21 and up.
     */
    public static void setLevelBadge(TextView view, int level) {
        if (view == null) return;
        // Five levels per tier, clamped to the five tiers: level 12 gives 11/5 = 2, the third
        // tier; level 0 gives -1/5 = 0 under Java's truncation, the first; level 40 gives 7,
        // clamped to 4.
        int tier = Math.min(4, Math.max(0, (level - 1) / 5));
        int[] backgrounds = {R.drawable.bg_lv_tier1, R.drawable.bg_lv_tier2, R.drawable.bg_lv_tier3,
                R.drawable.bg_lv_tier4, R.drawable.bg_lv_tier5};
        int[] colors = {R.color.lv_text_silver, R.color.lv_text_teal, R.color.lv_text_indigo,
                R.color.lv_text_rose, R.color.gold};
        // Padding is given in dp and converted to pixels; at density 3 that is 15 px at the sides
        // and 3 px at top and bottom.
        float density = view.getResources().getDisplayMetrics().density;
        int horizontalPadding = Math.round(5 * density);
        int verticalPadding = Math.round(1 * density);
        // Made visible because setLevel may have hidden this same view for an earlier row.
        view.setVisibility(View.VISIBLE);
        view.setText("Lv." + level);
        view.setBackgroundResource(backgrounds[tier]);
        view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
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

    // ---- album, download, update ----

    /**
     * Opens the album detail screen (extras id, type, albumname).
     */
    public static void openAlbum(Context context, String albumName, int type, long id) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("albumname", albumName);
        // Starting an activity from a non-activity context, such as the application or a service,
        // needs the new-task flag or Android throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openAlbum(Context context, AlbumCover cover) {
        openAlbum(context, cover.getAlbumname(), cover.getType(), cover.getId());
    }

    public static void openCover(Context context, AlbumCover cover) {
        openAlbum(context, cover);
    }

    /**
     * Hands the record to DownloadService (action ENQUEUE, extra entity_json) and returns the
     * message to show: the service drops a record it already holds or one over the task limit, and
     * its list is the saved tasks, so those answer here.
     */
    public static String enqueueDownload(Context context, DownloadRecord record) {
        // A task file already saved for this record answers "already" without starting the
        // service.
        if (DownloadFiles.taskFile(context, record).exists()) return context.getString(R.string.download_already);
        // The task limit follows the VIP level: 2 and up allows 5000, 1 allows 2000, anything
        // lower 500. A level-1 user with 2000 saved tasks gets the over-max text with 2000 filled
        // in.
        int level = SessionManager.getInstance().getVipLevel(), max = level >= 2 ? 5000 : level >= 1 ? 2000 : 500;
        if (DownloadFiles.listTaskFiles(context).size() >= max) {
            return context.getString(R.string.download_over_max).replace("{MAX_TOTAL_TASK_COUNT}", String.valueOf(max));
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("com.jalvovex.app.download.ENQUEUE");
        // The record crosses to the service as JSON in the intent, so its fields must stay
        // serialisable by Gson.
        intent.putExtra("entity_json", new Gson().toJson(record));
        DownloadService.startServiceCompat(context, intent);
        return context.getString(R.string.download_queued);
    }

    public static String describe(Context context, DownloadRecord record) {
        return enqueueDownload(context, record);
    }

    /**
     * The download record of one video of the album (one definition vd; for a series the episode
     * index, which albumDetailVideoUrl.jsp takes as idx, is the video's worktype). Each video gets
     * its own file name in the album folder.
     */
    public static DownloadRecord buildDownloadRecord(Context context, Album album, Video video) {
        DownloadRecord record = new DownloadRecord();
        record.id = album.getId();
        record.name = album.getAlbumname();
        record.url = album.getThumbpicurl();
        record.userId = PushDownloadHelper.getUserId(context);
        record.type = album.getType();
        // status, source and fileCount start at fixed values for a record of a single video.
        record.status = 1;
        record.source = 1;
        record.fileCount = 1;
        String directory = album.getFiledirectory();
        // Without a server folder name the album id names the directory.
        record.directory = TextUtils.isEmpty(directory) ? String.valueOf(album.getId()) : directory;
        record.videoId = video.getId();
        record.vd = video.getVd();
        // Only series albums (type 2) carry the episode in videoCategoryId; other types use 0.
        record.videoCategoryId = album.getType() == 2 ? video.getWorktype() : 0;
        // Album 7, episode 3, definition 1 gives "7_3_1.mp4"; a non-series album gives
        // "7_0_1.mp4", so other definitions and episodes of one album get other files.
        record.fileName = album.getId() + "_" + record.videoCategoryId + "_" + record.vd + ".mp4";
        record.updatedAt = System.currentTimeMillis();
        return record;
    }

    /**
     * The "new version" dialog. "Update now" downloads the APK in the dialog (MultiTaskRunnable 1,
     * progress in app_dialog_progress_block) and then installs it (TaskRunnable 0); "Later" closes
     * it. A forced update has no "Later" and cannot be cancelled.
     */
    public static Dialog showBadgeDialog(Activity activity, UpdateInfo info) {
        AppDialog appDialog = new AppDialog(activity);
        appDialog.setTitle(activity.getString(R.string.about_check_update));
        // A forced update can be dismissed neither by back nor by a touch outside.
        appDialog.cancelable = !info.forced;
        appDialog.canceledOnTouchOutside = !info.forced;
        View body = LayoutInflater.from(activity).inflate(R.layout.dialog_app_message, appDialog.body, false);
        TextView message = body.findViewById(R.id.dialog_message);
        View progressBlock = body.findViewById(R.id.app_dialog_progress_block);
        appDialog.setBody(body);
        if (info.forced) appDialog.dialog.findViewById(R.id.app_dialog_close).setVisibility(View.GONE);
        UpdateDialogHolder holder = new UpdateDialogHolder(activity, appDialog.dialog, info);
        holder.progressView = body.findViewById(R.id.app_dialog_progress_label);
        // On a failed download TaskRunnable 0 shows the message (now the failure text) and, unless
        // forced, the buttons again for a retry.
        holder.errorView = message;
        holder.retryHint = appDialog.footer;
        holder.closeButton = appDialog.negativeButton;
        message.setText(activity.getString(R.string.update_found));
        appDialog.setPositiveButton(activity.getString(R.string.update_now), new DialogCallback() {
            @Override
            public void onConfirmed(Dialog dialog) {
                // The flag makes repeated taps start only one download.
                if (holder.flags[0]) return;
                holder.flags[0] = true;
                message.setText(activity.getString(R.string.update_download_failed));
                message.setVisibility(View.GONE);
                appDialog.footer.setVisibility(View.GONE);
                // The message and buttons give way to the progress block while the download runs.
                progressBlock.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.onProgress(-1);
                // Locked after the tap even for an optional update, so the dialog cannot be closed
                // while downloading.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // The download runs on the shared executor, off the main thread, and receives the
                // holder that carries this dialog's views.
                GlobalState.executor.execute(new MultiTaskRunnable(info, activity.getApplicationContext(), holder, activity, 1));
            }
        });
        if (!info.forced) {
            appDialog.setNegativeButton(activity.getString(R.string.update_later), null);
        }
        return appDialog.show();
    }

    public static Dialog showUpdateDialog(Activity activity, UpdateInfo info) {
        return showBadgeDialog(activity, info);
    }
}
