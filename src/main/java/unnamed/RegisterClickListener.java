/*
 * Handles the register screen's buttons, with one listener instance per button chosen by kind.
 * Registration checks the inputs in a fixed order on the main thread and shows the first failing
 * rule as a toast. Only when every rule passes does it show loading and hand the values to
 * MultiTaskRunnable on the activity's executor.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.RegisterActivity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Register screen clicks by kind: 0 back, 1 verify a phone by SMS (MultiPurposeListener's
 * onTextResult takes the number), 2 register.
 */
public final class RegisterClickListener implements View.OnClickListener {
    public final int kind;
    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RegisterActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                // A TaskRunnable of kind 10 with a new, unset flag. The cast gives the method
                // reference its target type, so the confirmed number reaches
                // MultiPurposeListener(1).onTextResult.
                activity.handler.post(new TaskRunnable(new AtomicBoolean(false), activity,
                        (RegisterListener) new MultiPurposeListener(1, activity)::onTextResult, 10));
                return;
            default: {
                String username = RegisterActivity.readText(activity.usernameInput);
                String password = RegisterActivity.readText(activity.passwordInput);
                String nickname = RegisterActivity.readText(activity.nicknameInput);
                // 0 means no rule failed; each branch stores a string resource id, so only the
                // first failing rule is reported.
                int error = 0;
                if (StringUtils.isBlank(username)) {
                    error = R.string.reg_need_username;
                } else if (!username.matches("[A-Za-z0-9_]{4,16}")) {
                    error = R.string.reg_username_rule;
                } else if (password.length() < 6 || password.length() > 20) {
                    error = R.string.reg_pwd_rule;
                } else if (!password.equals(RegisterActivity.readText(activity.passwordConfirmInput))) {
                    error = R.string.reg_pwd_mismatch;
                } else if (nickname.length() < 2) {
                    error = R.string.reg_nickname_short;
                } else if (!activity.termsCheckBox.isChecked()) {
                    error = R.string.reg_need_terms;
                }
                if (error != 0) {
                    ToastUtil.show(activity, activity.getString(error), Toast.LENGTH_SHORT);
                    return;
                }
                // Loading is turned on here, on the main thread; the background task gets plain
                // strings, not the input views.
                activity.setLoading(true);
                activity.executor.execute(new MultiTaskRunnable(activity, username, password, nickname));
            }
        }
    }
}
