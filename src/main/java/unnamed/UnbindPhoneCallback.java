/*
 * Dialog callbacks for the profile edit screen. Choosing an area saves prefix, a space and the
 * chosen area under "area", so "X" and "Y" give "X Y". Confirming shows the loading state and
 * hands an "unboundphone" save with the prefix to the activity's executor. Both paths dismiss the
 * dialog first.
 */
package unnamed;

import android.app.Dialog;

import com.jalvovex.app.mine.ProfileEditActivity;

/**
 * 地区选择与解绑手机号的对话框回调
 */
public final class UnbindPhoneCallback implements DialogCallback, DialogClickCallback {
    public final ProfileEditActivity activity;
    public final String prefix;

    public UnbindPhoneCallback(ProfileEditActivity activity, String prefix) {
        this.activity = activity;
        this.prefix = prefix;
    }

    @Override
    public void onItemSelected(Dialog dialog, int which, String area) {
        dialog.dismiss();
        activity.saveProfile("area", prefix + " " + area);
    }

    @Override
    public void onConfirmed(Dialog dialog) {
        dialog.dismiss();
        activity.setLoading(true);
        activity.executor.execute(new ProfileSaveRunnable(activity, "unboundphone", prefix, 1));
    }
}
