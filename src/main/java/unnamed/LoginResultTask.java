/*
 * Applies a phone login check result on the UI. It always clears the loading state first. If the
 * screen is still open, a failure shows an error dialog, and a success opens the target screen
 * with the phone number, finishing the login screen when asked.
 */
package unnamed;

import android.content.Intent;

import com.jalvovex.app.R$string;
import com.jalvovex.app.auth.LoginActivity;

public final class LoginResultTask implements Runnable {
	public final LoginActivity activity;
	public final boolean finishAfter;
	public final String phone;
	public final CallResult result;
	public final Class targetClass;

	public LoginResultTask(LoginActivity activity, CallResult result, Class targetClass, String phone, boolean finishAfter) {
		this.activity = activity;
		this.result = result;
		this.targetClass = targetClass;
		this.phone = phone;
		this.finishAfter = finishAfter;
	}

	@Override
	public final void run() {
		// Loading is cleared before the finishing check, so it stops even on a closing screen.
		activity.setLoading(false);
		if (!activity.isFinishing()) {
			boolean success = result.success;
			// The result's data is read as the server message.
			String message = (String) result.data;
			if (!success) {
				AlertDialogBuilder builder = new AlertDialogBuilder(activity);
				builder.setTitle(R$string.title_login_phone);
				// Falls back to the generic failure text when StringUtils.hasText rejects the
				// message.
				builder.setMessage(!StringUtils.hasText(message) ? activity.getString(R$string.check_phone_failed) : message);
				builder.setPositiveButton(R$string.ok, new DismissOnlyListener(25));
				builder.show();
				return;
			}
			Intent intent = new Intent(activity, this.targetClass);
			intent.putExtra("phone", this.phone);
			activity.startActivity(intent);
			if (this.finishAfter) {
				activity.finish();
			}
		}
	}
}
