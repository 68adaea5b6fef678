/*
 * Calls refreshUserInfo on userService in the calling thread and folds an exception or an
 * unsuccessful result into a single ok flag. It then moves to the UI thread to clear loading,
 * redraw the profile, and toast on failure.
 */
package unnamed;

import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.mine.ProfileEditActivity;

/**
 * Loads the user's profile from the server on the executor and shows it (kind 0).
 */
public final class ProfileLoadRunnable implements Runnable {
    public final ProfileEditActivity activity;
    public final int kind;

    public ProfileLoadRunnable(ProfileEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ProfileEditActivity activity = this.activity;
        ApiResult result;
        // The exception is caught so a network failure becomes a null result and still reaches the
        // UI step.
        try {
            result = activity.userService.refreshUserInfo();
        } catch (Exception e) {
            result = null;
        }
        boolean ok = result != null && result.success;
        activity.runOnUiThread(() -> {
            activity.setLoading(false);
            if (activity.isFinishing()) {
                return;
            }
            // The profile is redrawn even on failure, showing the user data already held, before
            // the failure toast appears.
            activity.refreshUserInfo();
            if (!ok) {
                ToastUtil.show(activity, activity.getString(R.string.profile_load_failed), Toast.LENGTH_SHORT);
            }
        });
    }
}
