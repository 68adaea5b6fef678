/*
 * Sends one field and its value to userService.updateUserField, blocking the calling thread. It
 * then moves to the UI thread to clear loading, refresh the profile on success, and toast the
 * outcome. The fallback toast text depends on both success and field: "unboundphone" and "phone"
 * get their own success texts, and every other field gets the generic one.
 */
package unnamed;

import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.mine.ProfileEditActivity;

/**
 * Saves one profile field on the server on the executor (kind 1), then shows the result; the
 * server's message is preferred.
 */
public final class ProfileSaveRunnable implements Runnable {
    public final ProfileEditActivity activity;
    public final String field;
    public final String value;
    public final int kind;

    public ProfileSaveRunnable(ProfileEditActivity activity, String field, String value, int kind) {
        this.activity = activity;
        this.field = field;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ProfileEditActivity activity = this.activity;
        ApiResult result;
        try {
            result = activity.userService.updateUserField(field, value);
        } catch (Exception e) {
            result = null;
        }
        // Copied into an effectively final local so the lambda can capture it.
        ApiResult saveResult = result;
        activity.runOnUiThread(() -> {
            activity.setLoading(false);
            if (activity.isFinishing()) {
                return;
            }
            boolean ok = saveResult != null && saveResult.success;
            if (ok) {
                activity.refreshUserInfo();
            }
            // Example: a successful save of "phone" with an empty server message shows
            // profile_phone_bind_ok. Any failure shows profile_save_failed, whatever the field.
            int fallback = !ok ? R.string.profile_save_failed
                    : "unboundphone".equals(field) ? R.string.profile_phone_unbind_ok
                    : "phone".equals(field) ? R.string.profile_phone_bind_ok : R.string.profile_save_ok;
            String message = saveResult != null ? saveResult.message : null;
            ToastUtil.show(activity, StringUtils.hasText(message) ? message : activity.getString(fallback), Toast.LENGTH_SHORT);
        });
    }
}
