/*
 * Static helpers used across screens: string and number fallbacks, permission checks and requests
 * through the AndroidX compat APIs, system-bar padding that keeps up with inset changes, and
 * turning emoticon tokens in comment text into image spans. Many methods are aliases that forward
 * to one implementation, so a change of behaviour belongs in the implementation, not in an alias.
 * The class is never instantiated.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.jalvovex.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Value defaults and number parsing, runtime permissions, system-bar insets and comment
 * emoticons.
 */
public final class Checks {
    /**
     * Private so the class holds static members only.
     */
    private Checks() {
    }

    /**
     * def when value is null or empty.
     */
    public static String orDefault(String value, String def) {
        // TextUtils.isEmpty treats null and "" alike; a string of spaces counts as a value and is
        // returned.
        return TextUtils.isEmpty(value) ? def : value;
    }

    public static String valueOrDefault(String value, String def) {
        return orDefault(value, def);
    }

    public static String stringOrDefault(String value, String def) {
        return orDefault(value, def);
    }

    /**
     * The number in s (surrounding spaces allowed), or def when s is null or not a number, e.g.
     * parseInt(0, " 2 ") is 2 and parseInt(-1, "x") is -1.
     */
    public static int parseInt(int def, String s) {
        if (s == null) return def;
        try {
            // trim removes only surrounding whitespace; a sign is accepted, so " -3 " gives -3,
            // and a value outside int range throws and falls back to def.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int parseIntOrDefault(int def, String s) {
        return parseInt(def, s);
    }

    /**
     * As parseInt, with 0 for text that is no number.
     */
    public static long parseLong(String s) {
        // Null and unparsable text both give 0, so callers cannot tell them from a real zero.
        if (s == null) return 0L;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * An empty text hides the view.
     */
    public static void setText(TextView view, String text) {
        if (view == null) return;
        view.setText(text);
        // GONE, not INVISIBLE, so a hidden view takes no space in the layout.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    // ---- permissions ----

    /**
     * PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return checkPermission(context, permission);
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        requestPermission(activity, permissions, requestCode);
    }

    // ---- insets ----

    /**
     * Adds the status-bar height (top) and/or the navigation-bar height (bottom) to the view's own
     * padding, again on every insets change. A null view is skipped.
     */
    public static void applySystemBarPadding(View view, boolean top, boolean bottom) {
        if (view == null) return;
        // The original padding is captured once, before the listener is set, so each insets pass
        // adds to the base rather than to its own earlier result.
        final int paddingLeft = view.getPaddingLeft();
        final int paddingTop = view.getPaddingTop();
        final int paddingRight = view.getPaddingRight();
        final int paddingBottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // E.g. base top padding 8, a 24-pixel status bar and top true give 32, and it stays 32
            // however often insets arrive.
            v.setPadding(paddingLeft, paddingTop + (top ? bars.top : 0), paddingRight, paddingBottom + (bottom ? bars.bottom : 0));
            // Insets are not consumed, so children still receive them.
            return insets;
        });
        // Asks for an insets pass now, so the padding applies even when the view is already
        // attached.
        ViewCompat.requestApplyInsets(view);
    }

    public static void applyPadding(View view, boolean top, boolean bottom) {
        applySystemBarPadding(view, top, bottom);
    }

    public static void applyInsets(View view, boolean top, boolean bottom) {
        applySystemBarPadding(view, top, bottom);
    }

    // ---- emoticons ----

    /**
     * The drawable of emoticon {fNNN}. The first commit holds no art for the single faces, so all
     * share one placeholder.
     */
    public static int faceResource(int index) {
        // The index is not used; every emoticon maps to the same drawable.
        return R.drawable.comment_face_img;
    }

    public static Drawable drawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * Replaces each match of pattern (an emoticon token like "{f012}") at or after start with its
     * image, 20 dp square.
     */
    public static void addEmoticons(Context context, Spannable text, Pattern pattern, int start) {
        // 20 dp converted to pixels and rounded, e.g. a density of 2.75 gives 55 px.
        int size = Math.round(20 * context.getResources().getDisplayMetrics().density);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // Matches before start are still scanned, only skipped, so earlier text keeps whatever
            // spans it already has.
            if (matcher.start() < start) continue;
            String token = matcher.group();
            // Drops the first two characters and the last, so "{f012}" becomes "012" and parses to
            // 12; a token with no number inside gives -1 and stays plain text.
            int index = parseInt(-1, token.substring(2, token.length() - 1));
            Drawable face = index < 0 ? null : drawable(context, faceResource(index));
            // A missing drawable leaves the token as plain text.
            if (face == null) continue;
            face.setBounds(0, 0, size, size);
            // ALIGN_BOTTOM lines the image up with the bottom of the text; EXCLUSIVE_EXCLUSIVE
            // keeps text typed at either edge outside the span.
            text.setSpan(new ImageSpan(face, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
