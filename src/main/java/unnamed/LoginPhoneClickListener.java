package unnamed;

import android.view.View;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginPhoneActivity;

// Consolidated click listeners (mode switched by `kind`).
public final class LoginPhoneClickListener implements View.OnClickListener {
    public final int kind;
    public final LoginPhoneActivity activity;

    public LoginPhoneClickListener(LoginPhoneActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.kind;
        LoginPhoneActivity activity = this.activity;
        switch (mode) {
          case 0: {
            int i = LoginPhoneActivity.DEFAULT_VALUE;
            activity.finish();
          }
          break;

          default: {
            int i = LoginPhoneActivity.DEFAULT_VALUE;
            if (StringUtils.isBlank(activity.phone)) {
              ToastUtil.show(activity, activity.getString(R.string.login_need_phone), 0);
            } else {
              String password = activity.passwordInput.getText() == null
                  ? ""
                  : activity.passwordInput.getText().toString().trim();
              if (StringUtils.isBlank(password)) {
                ToastUtil.show(activity, activity.getString(R.string.login_need_password), 0);
              } else {
                activity.setLoading(true);
                activity.executor.execute(new DispatchTask(activity, password, 23));
              }
            }
          }
          break;
        }
    }
}
