/*
 * Handles taps on the profile screen's rows, with kind choosing the action. Each tap reads the
 * current user from SessionManager and uses the stored values to prefill text or preselect
 * choices. Every edit path ends in the activity's saveProfile or showEditDialog with a field name
 * such as "sex" or "birthday", or in a dialog listener bound to that field name.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.User;
import com.jalvovex.app.mine.ProfileEditActivity;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Profile rows by kind: 0 back, 1 avatar, 2 phone (unbind a bound one, else bind one verified by
 * SMS), 3 nickname, 4 sex, 5 birthday, 6 profession, 7 area, 8 signature.
 */
public final class ProfileRowClickListener implements View.OnClickListener {
    public final ProfileEditActivity activity;
    public final int kind;

    public ProfileRowClickListener(ProfileEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ProfileEditActivity activity = this.activity;
        // The user is read once per tap and may be null; each case that uses it checks for null
        // first.
        User user = SessionManager.getInstance().getUser();
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                // The launcher is given a MIME filter that matches any image type.
                activity.pickAvatarLauncher.launch("image/*");
                return;
            case 2: {
                // A phone counts as bound only when isValidValue accepts it; otherwise the tap
                // starts binding instead of unbinding.
                if (user != null && ProfileEditActivity.isValidValue(user.getPhone())) {
                    // The trimmed phone is captured here, before the confirm dialog is shown.
                    UnbindPhoneCallback callback = new UnbindPhoneCallback(activity, user.getPhone().trim());
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.profile_phone_unbind_title)
                            .setMessage(R.string.profile_phone_unbind_msg)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.ok, (dialog, which) -> callback.onConfirmed((AlertDialog) dialog))
                            .show();
                    return;
                }
                ToastUtil.show(activity, activity.getString(R.string.profile_phone_bind_hint), Toast.LENGTH_SHORT);
                // After the hint, a TaskRunnable of kind 10 runs right away on this thread with a
                // fresh false flag. Its listener receives the phone, or a blank value when
                // verification did not give one.
                new TaskRunnable(new AtomicBoolean(false), activity,
                        (RegisterListener) phone -> {
                            if (StringUtils.isBlank(phone)) {
                                ToastUtil.show(activity, activity.getString(R.string.check_phone_failed), Toast.LENGTH_SHORT);
                            } else {
                                // The trimmed phone is saved under the field "phone", which
                                // ProfileSaveRunnable maps to the bind success text.
                                activity.saveProfile("phone", phone.trim());
                            }
                        }, 10).run();
                return;
            }
            case 3:
                activity.showEditDialog("nickname");
                return;
            case 4: {
                String[] labels = {activity.getString(R.string.profile_sex_male), activity.getString(R.string.profile_sex_female)};
                // A stored sex of 1 preselects the first label and 2 the second. Any other value,
                // or no user, passes -1 so no item starts checked.
                int current = user == null ? -1 : user.getSex() == 1 ? 0 : user.getSex() == 2 ? 1 : -1;
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.profile_sex)
                        .setSingleChoiceItems(labels, current, (dialog, which) -> {
                            // Picking an item closes the dialog and saves at once; there is no
                            // confirm button.
                            dialog.dismiss();
                            // 1 is male, 2 female; the profile shows any other value (unset) as empty.
                            activity.saveProfile("sex", which == 0 ? "1" : "2");
                        })
                        .show();
                return;
            }
            case 5: {
                Calendar calendar = Calendar.getInstance();
                // The picker always opens at 1 January 1990, not at the stored birthday.
                calendar.set(1990, Calendar.JANUARY, 1);
                // DatePickerDialog months are zero-based, hence month + 1. Example: 5 March 2001
                // arrives as (2001, 2, 5) and is saved as "2001-03-05". Locale.US keeps the digits
                // ASCII whatever the device locale.
                new DatePickerDialog(activity, (picker, year, month, day) -> activity.saveProfile("birthday",
                        String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
            }
            case 6:
            case 7: {
                boolean profession = kind == 6;
                TextInputDialog dialog = new TextInputDialog(activity);
                // Profession and area share one dialog setup; only the title, hint, prefill and
                // field name differ.
                dialog.appDialog.setTitle(activity.getString(profession ? R.string.profile_profession : R.string.profile_area));
                dialog.hint = activity.getString(profession ? R.string.profile_profession : R.string.profile_area);
                String current = user == null ? null : profession ? user.getProfession() : user.getArea();
                // A stored value that isValidValue rejects starts the field empty instead of
                // prefilling it.
                dialog.text = ProfileEditActivity.isValidValue(current) ? current : "";
                // Input is capped at 30 characters, and the box shows at least one line.
                dialog.maxLength = 30;
                dialog.minLines = 1;
                dialog.listener = new LoginResultHandler(activity, false, profession ? "profession" : "area");
                dialog.show();
                return;
            }
            default:
                // Any kind not handled above, including 8, opens the signature editor.
                activity.showEditDialog("signature");
        }
    }
}
