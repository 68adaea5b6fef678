/*
 * Handles the two buttons of the phone login screen: kind 0 closes the activity, and any other
 * kind checks the phone and password and then starts the login on the activity's executor.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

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
        switch (this.kind) {
          case 0: {
            activity.finish();
          }
          break;

          default: {
            // The phone is checked first, and the password is only read once a phone is present.
            if (StringUtils.isBlank(activity.phone)) {
              ToastUtil.show(activity, activity.getString(R.string.login_need_phone), Toast.LENGTH_SHORT);
            } else {
              // A null text counts as empty, and trimming means a password made only of spaces is
              // rejected.
              String password = activity.passwordInput.getText() == null
                  ? ""
                  : activity.passwordInput.getText().toString().trim();
              if (StringUtils.isBlank(password)) {
                ToastUtil.show(activity, activity.getString(R.string.login_need_password), Toast.LENGTH_SHORT);
              } else {
                // Loading is shown before the task is queued, so the screen is already busy when
                // the background work starts.
                activity.setLoading(true);
                activity.executor.execute(new DispatchTask(activity, password, 23));
              }
            }
          }
          break;
        }
    }
}
