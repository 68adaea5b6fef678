package unnamed;

import android.content.Intent;

import com.jalvovex.app.R$string;
import com.jalvovex.app.auth.LoginActivity;

/**
 * Runs after the phone check: clears loading, then either shows an error dialog or opens
 * targetClass with the phone number as the "phone" extra.
 */
public final class LoginResultTask implements Runnable {
	public final LoginActivity activity;
	public final boolean finishAfter;
	public final String phone;
	public final CallResult result;
	public final Class targetClass;

	public LoginResultTask(LoginActivity loginActivity, CallResult callResult, Class cls, String str, boolean finish) {
		this.activity = loginActivity;
		this.result = callResult;
		this.targetClass = cls;
		this.phone = str;
		this.finishAfter = finish;
	}

	@Override
	public final void run() {
		int i = LoginActivity.DEFAULT_VALUE;
		LoginActivity loginActivity = this.activity;
		loginActivity.setLoading(false);
		// Loading is cleared even for a finishing activity, but no dialog is shown and nothing is
		// started from it.
		if (!loginActivity.isFinishing()) {
			CallResult callResult = this.result;
			boolean success = callResult.success;
			String str = (String) callResult.data;
			if (!success) {
				AlertDialogBuilder builder = new AlertDialogBuilder(loginActivity);
				builder.setTitle(R$string.title_login_phone);
				// The server message is shown when it has text; otherwise the generic check
				// failure string is used.
				builder.setMessage(!StringUtils.hasText(str) ? loginActivity.getString(R$string.check_phone_failed) : str);
				builder.setPositiveButton(R$string.ok, new Failure(25));
				builder.show();
				return;
			}
			Intent intent = new Intent(loginActivity, this.targetClass);
			intent.putExtra("phone", this.phone);
			loginActivity.startActivity(intent);
			// When finishAfter is set the login screen closes once the next one is started.
			if (this.finishAfter) {
				loginActivity.finish();
			}
		}
	}
}
