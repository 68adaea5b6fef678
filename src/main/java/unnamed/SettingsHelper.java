/*
 * Stateless static helpers. Every preference write goes through initPreferences and apply(), so
 * writes are asynchronous and callers never wait on disk. The row helpers all funnel into
 * setRowDetail, which finds children by id and skips any that are missing, so one row layout
 * serves info, edit, entry and switch rows. The avatar methods all delegate to applyAvatarFrame.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.jalvovex.app.R;

/**
 * Preference writes, settings rows, avatar frames and opening links.
 *
 * A settings or menu row (layout item_settings_row) holds these ids: row_title, row_value,
 * row_switch (SwitchCompat), row_chevron, row_dot (update dot), row_badge_end (text badge). The row
 * view itself takes the clicks; its switch only shows the state.
 */
public final class SettingsHelper {
    private SettingsHelper() {
    }

    // ---- preferences ----

    /**
     * The default preferences, loaded from disk on the first call of the process (Android keeps
     * them afterwards); callers run it ahead of reads on the main thread.
     */
    public static SharedPreferences initPreferences(Context context) {
        // Every caller gets the same default file, whatever Context it passes, because the
        // application context is used.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = initPreferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // apply() writes to disk in the background; a read made right after already sees the new
        // value in memory.
        editor.apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        initPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void saveSetting(Context context, String key, boolean value) {
        saveBoolean(context, key, value);
    }

    /**
     * Note the order: the value comes before the key.
     */
    public static void savePreference(Context context, int value, String key) {
        initPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Stores key=value in the preference file named file, e.g. one file per user holding a flag per
     * favourite album id.
     */
    public static void save(Context context, String file, String key, boolean value) {
        // Each file name is its own preference file, separate from the default one.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void saveBoolean(Context context, String file, String key, boolean value) {
        save(context, file, key, value);
    }

    // ---- settings rows ----

    /**
     * Fills one row: title, detail text (hidden when null), badge text (left as it is when null) and
     * the chevron. The switch is hidden.
     */
    public static void setRowDetail(View row, CharSequence title, CharSequence detail, CharSequence badge, boolean chevron) {
        // A missing row, or any missing child view, is skipped without error.
        if (row == null) return;
        TextView titleView = row.findViewById(R.id.row_title);
        if (titleView != null) titleView.setText(title);
        TextView valueView = row.findViewById(R.id.row_value);
        if (valueView != null) {
            valueView.setText(detail);
            // An empty but non-null detail still shows the value view.
            valueView.setVisibility(detail == null ? View.GONE : View.VISIBLE);
        }
        TextView badgeView = row.findViewById(R.id.row_badge_end);
        // A null badge leaves the badge view untouched; an empty one hides it.
        if (badgeView != null && badge != null) {
            badgeView.setText(badge);
            badgeView.setVisibility(badge.length() == 0 ? View.GONE : View.VISIBLE);
        }
        View chevronView = row.findViewById(R.id.row_chevron);
        if (chevronView != null) chevronView.setVisibility(chevron ? View.VISIBLE : View.GONE);
        View switchView = row.findViewById(R.id.row_switch);
        // Always hidden here; setSwitchRow shows it again afterwards.
        if (switchView != null) switchView.setVisibility(View.GONE);
    }

    /**
     * A row whose value can be edited by tapping it (chevron shown).
     */
    public static void setEditRow(View root, int rowId, int titleRes, CharSequence value) {
        if (root == null) return;
        setRowDetail(root.findViewById(rowId), root.getContext().getString(titleRes), value, null, true);
    }

    /**
     * A read-only row.
     */
    public static void setInfoRow(View root, int rowId, int titleRes, CharSequence value) {
        if (root == null) return;
        setRowDetail(root.findViewById(rowId), root.getContext().getString(titleRes), value, null, false);
    }

    /**
     * A row that opens another screen: title and chevron only.
     */
    public static void setEntryRow(View root, int rowId, int titleRes) {
        if (root == null) return;
        setRowDetail(root.findViewById(rowId), root.getContext().getString(titleRes), null, null, true);
    }

    public static void setMenuTitle(View root, int rowId, int titleRes) {
        setEntryRow(root, rowId, titleRes);
    }

    /**
     * A row with an on/off switch; returns the switch, or null when the row or switch is missing.
     */
    public static SwitchCompat setSwitchRow(View root, int rowId, int titleRes, boolean checked) {
        if (root == null) return null;
        View row = root.findViewById(rowId);
        if (row == null) return null;
        // Filled as a plain row first, which hides the switch; the switch is then shown again
        // below.
        setRowDetail(row, root.getContext().getString(titleRes), null, null, false);
        SwitchCompat toggle = row.findViewById(R.id.row_switch);
        if (toggle != null) {
            toggle.setVisibility(View.VISIBLE);
            toggle.setChecked(checked);
            // Taps fall through to the row, whose listener flips the switch and saves the value.
            toggle.setClickable(false);
            toggle.setFocusable(false);
        }
        return toggle;
    }

    /**
     * Shows or hides the row's update dot.
     */
    public static void setRowDotVisible(View root, int rowId, boolean visible) {
        if (root == null) return;
        View row = root.findViewById(rowId);
        // A missing row or dot is ignored.
        View dot = row == null ? null : row.findViewById(R.id.row_dot);
        if (dot != null) dot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setMenuBadgeVisible(View root, int rowId, boolean visible) {
        setRowDotVisible(root, rowId, visible);
    }

    // ---- avatar frames ----

    /**
     * Sizes an avatar in its wrap (sizeDp square) and draws the VIP frame over it: level 1 the VIP
     * frame, 2 and up the SVIP frame, else none. A framed avatar takes 35/43 of the wrap (a 43 dp
     * wrap holds a 35 dp avatar); an unframed one fills it, unless reserveFrame keeps the framed
     * size so the layout does not move with the VIP state.
     */
    public static void applyAvatarFrame(FrameLayout wrap, ImageView avatar, ImageView frame, int sizeDp, int vipLevel, boolean reserveFrame) {
        if (wrap == null || avatar == null) return;
        float density = wrap.getResources().getDisplayMetrics().density;
        // Sizes are in pixels. At density 3.0, sizeDp 43 gives outer 129 and inner
        // round(43*35/43*3) = 105.
        int outer = Math.round(sizeDp * density);
        // A VIP level with no frame view counts as unframed, so the avatar fills the wrap unless
        // reserveFrame is set.
        boolean framed = vipLevel >= 1 && frame != null;
        int inner = framed || reserveFrame ? Math.round(sizeDp * 35f / 43f * density) : outer;
        ViewGroup.LayoutParams wrapParams = wrap.getLayoutParams();
        // Only existing wrap params are resized; without any, the wrap keeps its current size.
        if (wrapParams != null) {
            wrapParams.width = outer;
            wrapParams.height = outer;
            wrap.setLayoutParams(wrapParams);
        }
        // New centered params replace the avatar's own, so it sits in the middle of the wrap at
        // the inner size.
        avatar.setLayoutParams(new FrameLayout.LayoutParams(inner, inner, Gravity.CENTER));
        // Without a frame view, only the sizes are applied.
        if (frame == null) return;
        if (framed) {
            frame.setImageResource(vipLevel >= 2 ? R.drawable.ic_avatar_frame_svip : R.drawable.ic_avatar_frame_vip);
            frame.setLayoutParams(new FrameLayout.LayoutParams(outer, outer, Gravity.CENTER));
            frame.setVisibility(View.VISIBLE);
        } else {
            // The drawable is dropped as well as hidden.
            frame.setImageDrawable(null);
            frame.setVisibility(View.GONE);
        }
    }

    public static void applyVipAvatarFrame(FrameLayout wrap, ImageView avatar, ImageView frame, int sizeDp, int vipLevel, boolean reserveFrame) {
        applyAvatarFrame(wrap, avatar, frame, sizeDp, vipLevel, reserveFrame);
    }

    public static void setupAvatarFrame(FrameLayout wrap, ImageView avatar, ImageView frame, int sizeDp, int vipLevel, boolean reserveFrame) {
        applyAvatarFrame(wrap, avatar, frame, sizeDp, vipLevel, reserveFrame);
    }

    public static void applyAvatarLayout(FrameLayout wrap, ImageView avatar, ImageView frame, int sizeDp, int vipLevel, boolean reserveFrame) {
        applyAvatarFrame(wrap, avatar, frame, sizeDp, vipLevel, reserveFrame);
    }

    public static void setVipBadge(FrameLayout wrap, ImageView avatar, ImageView frame, int sizeDp, int vipLevel, boolean reserveFrame) {
        applyAvatarFrame(wrap, avatar, frame, sizeDp, vipLevel, reserveFrame);
    }

    // ---- links ----

    /**
     * Opens the URL in the browser; without one, nothing happens.
     */
    public static void openLink(Context context, String url) {
        // A null URL becomes an empty Uri, and spaces around the URL are trimmed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url == null ? "" : url.trim()));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app can handle the Uri, the ActivityNotFoundException is swallowed and nothing
        // opens.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
