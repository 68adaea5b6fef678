/*
 * One callback class serves two launchers, told apart by kind. Kind 0 expects a Uri, or null, from
 * an image pick. Any other kind expects a Boolean saying whether the avatar upload succeeded.
 */
package unnamed;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.jalvovex.app.mine.ProfileEditActivity;

/**
 * Results of ResultContract: 0 a picked image goes on to the crop screen, 1 an uploaded avatar
 * refreshes the profile.
 */
public final class ProfileResultCallback implements ActivityResultCallback<Object> {
    public final ProfileEditActivity activity;
    public final int kind;

    public ProfileResultCallback(ProfileEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        if (kind == 0) {
            // A null result, such as from a cancelled pick, starts nothing.
            if (result != null) {
                activity.cropAvatarLauncher.launch((Uri) result);
            }
        } else if (Boolean.TRUE.equals(result)) {
            activity.refreshUserInfo();
        }
    }
}
