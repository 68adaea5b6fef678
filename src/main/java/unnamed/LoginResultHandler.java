/*
 * Acts as a callback for two screens. The profile-edit screen uses it to confirm a dialog, where
 * it validates a text value and saves it under a key. The login screen uses it as a registration
 * listener that forwards the result to the main thread. The constructor chosen decides which
 * activity and extra are stored, and each callback casts back to its own type, so invoking the
 * other callback throws ClassCastException.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.mine.ProfileEditActivity;
import com.jalvovex.app.ui.BaseActivity;

import java.io.Serializable;

public final class LoginResultHandler implements ConfirmCallback, RegisterListener {
    public final boolean checkValidity;
    public final BaseActivity activity;
    public final Serializable extra;

    public LoginResultHandler(LoginActivity activity, Class extra, boolean checkValidity) {
        this.activity = activity;
        this.extra = extra;
        this.checkValidity = checkValidity;
    }

    public LoginResultHandler(ProfileEditActivity activity, boolean checkValidity, String extra) {
        this.activity = activity;
        this.checkValidity = checkValidity;
        this.extra = extra;
    }

    @Override
    public void onConfirm(Dialog dialog, String value) {
        ProfileEditActivity activity = (ProfileEditActivity) this.activity;
        String key = (String) this.extra;

        // With checkValidity false, any value, including an empty one, is saved.
        if (this.checkValidity) {

            // On rejection the dialog stays open, so the user can correct the value.
            if (value.isEmpty()) {

                ToastUtil.show(activity, activity.getString(R.string.profile_nickname_empty), Toast.LENGTH_SHORT);
                return;
            }

            // Both the ASCII space and the ideographic space U+3000 are rejected anywhere in the
            // value, so "ab c" fails while tabs pass.
            if (value.contains(" ") || value.contains("\u3000")) {

                ToastUtil.show(activity, activity.getString(R.string.profile_nickname_space), Toast.LENGTH_SHORT);
                return;
            }
        }

        // The dialog is dismissed only after the checks pass, just before saving.
        dialog.dismiss();
        activity.saveProfile(key, value);
    }

    @Override
    public void onResult(String result) {
        LoginActivity activity = (LoginActivity) this.activity;
        Class targetClass = (Class) this.extra;
        // Passes the verified phone (null when the verification failed), target class and
        // checkValidity flag, which closes the login screen after opening the target, to the main
        // thread.
        activity.handler.post(new LoginResultTask(activity, new CallResult(!StringUtils.isBlank(result), null),
                targetClass, result, this.checkValidity));
    }
}
