/*
 * Each reset-screen button gets its own instance, chosen by kind. The submit button checks the
 * inputs in order and stops at the first failing rule with a toast. A valid form shows loading and
 * runs TaskRunnable kind 9 on the activity's executor.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.ResetPasswordActivity;

/**
 * Password reset clicks by kind: 0 back, 1 a new captcha, 2 set the new password. The captcha is
 * checked on the device only; the server gets the new password twice (newpwd, newpwd1).
 */
public final class ResetPasswordClickListener implements View.OnClickListener {
    public final int kind;
    public final ResetPasswordActivity activity;

    public ResetPasswordClickListener(ResetPasswordActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ResetPasswordActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.refreshCaptcha();
                return;
            default: {
                String password = ResetPasswordActivity.readText(activity.passwordInput);
                String confirm = ResetPasswordActivity.readText(activity.passwordConfirmInput);
                // 0 means valid; otherwise it holds the string resource id of the first failing
                // rule.
                int error = 0;
                if (StringUtils.isBlank(password)) {
                    error = R.string.reset_need_pwd;
                } else if (password.length() < 6 || password.length() > 20) {
                    error = R.string.reg_pwd_rule;
                } else if (!password.equals(confirm)) {
                    error = R.string.reg_pwd_mismatch;
                } else if (!activity.captchaCode.equals(ResetPasswordActivity.readText(activity.captchaInput))) {
                    error = R.string.reset_captcha_wrong;
                    // A wrong answer replaces the captcha, so each new try needs the new code.
                    activity.refreshCaptcha();
                }
                if (error != 0) {
                    ToastUtil.show(activity, activity.getString(error), Toast.LENGTH_SHORT);
                    return;
                }
                activity.setLoading(true);
                // The worker gets the strings already read, so it never touches the input views.
                activity.executor.execute(new TaskRunnable(activity, password, confirm, 9));
            }
        }
    }
}
