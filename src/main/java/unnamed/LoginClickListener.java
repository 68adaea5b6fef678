/*
 * Dispatches login screen taps by the kind fixed at construction. The credential branch checks the
 * inputs on the main thread, turns loading on and hands the account and password to a TaskRunnable
 * on the executor. The other branches post a TaskRunnable to the activity's handler, together with
 * a LoginResultHandler that knows which screen to open next.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.auth.LoginPhoneActivity;
import com.jalvovex.app.auth.RegisterActivity;
import com.jalvovex.app.auth.ResetPasswordActivity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Login screen clicks by kind: 0 back, 1 log in with username and password, and after an SMS
 * verification of the phone 2 register, 3 log in by phone (the login screen then closes), 4 reset
 * the password.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final int kind;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1: {
                // Blank input is checked account first, so each tap shows at most one toast.
                String account = RegisterActivity.readText(activity.usernameInput);
                String password = RegisterActivity.readText(activity.passwordInput);
                if (StringUtils.isBlank(account)) {
                    ToastUtil.show(activity, activity.getString(R.string.login_need_username), Toast.LENGTH_SHORT);
                    return;
                }
                if (StringUtils.isBlank(password)) {
                    ToastUtil.show(activity, activity.getString(R.string.login_need_password), Toast.LENGTH_SHORT);
                    return;
                }
                // Loading is turned on before the work is queued, so the indicator is already
                // showing when TaskRunnable kind 5 starts on the executor.
                activity.setLoading(true);
                activity.executor.execute(new TaskRunnable(activity, account, password, 5));
                return;
            }
            default: {
                // Kind 2 opens registration and kind 3 phone login; any other kind, such as 4,
                // opens password reset.
                Class target = kind == 2 ? RegisterActivity.class
                        : kind == 3 ? LoginPhoneActivity.class : ResetPasswordActivity.class;
                // TaskRunnable 10 shows the SMS verification page; LoginResultHandler then opens
                // the target with the verified phone. The page takes input, so no loading is shown
                // (a cancelled page reports nothing).
                activity.handler.post(new TaskRunnable(new AtomicBoolean(false), activity,
                        new LoginResultHandler(activity, target, kind == 3), 10));
            }
        }
    }
}
