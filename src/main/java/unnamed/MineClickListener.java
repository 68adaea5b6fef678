/*
 * Dispatches taps on the mine tab by a kind fixed at construction. Each tap first checks that the
 * fragment is still attached, then reads the login state once. That state decides whether the
 * branch continues or sends the user to LoginActivity. The check-in branch is the only
 * asynchronous one. It sets pendingRefresh, calls the check-in client on the fragment's executor
 * and posts a DispatchTask 28 back to the main looper with the result. gestureLockIntent is shared
 * with settings, and its saved-pattern check picks between verify and edit.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.download.DownloadActivity;
import com.jalvovex.app.entity.User;
import com.jalvovex.app.fav.FollowModelsActivity;
import com.jalvovex.app.mine.GestureEditActivity;
import com.jalvovex.app.mine.GestureVerifyActivity;
import com.jalvovex.app.mine.MineFragment;
import com.jalvovex.app.mine.ProfileEditActivity;
import com.jalvovex.app.mine.SettingsActivity;

/**
 * The mine tab's clicks by kind: 0 level help, 1 profile, 2 and 4 copy the invite code, 3 daily
 * check-in, 5 bind an invite code, 6 settings, 7 favourites tab, 8 downloads, 9 gesture lock, 10
 * feedback, 11 and 12 VIP (login for guests), 13 followed models.
 */
public final class MineClickListener implements View.OnClickListener {
    public final int kind;
    public final MineFragment fragment;

    public MineClickListener(MineFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Clicks can arrive after the fragment is detached, and requireContext below would throw
        // then.
        if (!fragment.isAdded()) {
            return;
        }
        Context context = fragment.requireContext();
        // Read once per click. The branches below use it to choose between the real screen and the
        // login screen.
        boolean loggedIn = SessionManager.getInstance().isLoggedIn();
        switch (kind) {
            case 0: {
                // A plain help dialog with a single OK button.
                AlertDialogBuilder builder = new AlertDialogBuilder(context);
                builder.setTitle(R.string.mine_level_help_title);
                builder.setMessage(R.string.mine_level_help);
                builder.setPositiveButton(R.string.ok, new DismissOnlyListener(0));
                builder.show();
                return;
            }
            case 1:
                // Guests get the login screen instead of the profile editor.
                fragment.startActivity(new Intent(context, loggedIn ? ProfileEditActivity.class : LoginActivity.class));
                return;
            case 2:
            case 4:
                fragment.copyInviteCode();
                return;
            case 3: {
                // Guests get a toast and the login screen, and no check-in is attempted.
                if (!loggedIn) {
                    ToastUtil.show(context, context.getString(R.string.checkin_need_login), Toast.LENGTH_SHORT);
                    fragment.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // One check-in at a time; DispatchTask 28 clears the flag with the result.
                if (fragment.pendingRefresh) {
                    ToastUtil.show(context, context.getString(R.string.checkin_busy), Toast.LENGTH_SHORT);
                    return;
                }
                // The flag is set on the main thread before the work is queued, so a second tap
                // arriving before the result sees it.
                fragment.pendingRefresh = true;
                ToastUtil.show(context, context.getString(R.string.checkin_loading), Toast.LENGTH_SHORT);
                // The client gets the application context rather than the activity's.
                Context appContext = context.getApplicationContext();
                fragment.executor.execute(() -> {
                    ApiResult result;
                    try {
                        // An exception from the client is handled the same way as a null answer.
                        result = new DailyCheckInClient(appContext).checkIn();
                    } catch (Exception e) {
                        result = null;
                    }
                    // checkIn answers null on an HTTP failure; DispatchTask 28 then shows
                    // checkin_failed.
                    if (result == null) {
                        // Both failure paths become the same failed ApiResult, so DispatchTask 28
                        // always receives a non-null result and can clear pendingRefresh.
                        result = new ApiResult(1, null, false);
                    }
                    // The lambda runs on the executor's thread, so the result is posted to the
                    // main looper for the UI work in DispatchTask.
                    new Handler(Looper.getMainLooper()).post(new DispatchTask(fragment, result, 28));
                });
                return;
            }
            case 5: {
                if (!loggedIn) {
                    fragment.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                User user = SessionManager.getInstance().getUser();
                // A user who already has an incode cannot bind another. A null session user skips
                // this check and gets the dialog.
                if (user != null && StringUtils.isNotEmpty(user.getIncode())) {
                    ToastUtil.show(context, context.getString(R.string.settings_already_bound), Toast.LENGTH_SHORT);
                    return;
                }
                TextInputDialog dialog = new TextInputDialog(context);
                dialog.appDialog.setTitle(context.getString(R.string.settings_bind_incode));
                dialog.hint = context.getString(R.string.settings_incode_hint);
                dialog.text = "";
                // The input starts empty, is capped at 20 characters and shows at least one line.
                dialog.maxLength = 20;
                dialog.minLines = 1;
                // MultiPurposeListener.onCodeConfirmed starts TaskRunnable 6 with the code.
                dialog.listener = new MultiPurposeListener(5, fragment)::onCodeConfirmed;
                dialog.show();
                return;
            }
            case 6:
                fragment.startActivity(new Intent(context, SettingsActivity.class));
                return;
            case 7:
                // When the host is not HomeActivity, or the fragment is detached, the tap does
                // nothing.
                if (fragment.getActivity() instanceof HomeActivity) {
                    ((HomeActivity) fragment.getActivity()).selectTab(1);
                }
                return;
            case 8:
                fragment.startActivity(new Intent(context, DownloadActivity.class));
                return;
            case 9:
                fragment.startActivity(gestureLockIntent(context));
                return;
            case 10:
                // Opening feedback marks the row badge as seen, and updateFeedbackBadge(0, 0)
                // clears both counts on this fragment straight away.
                FeedbackBadgeState.feedbackSeen = true;
                fragment.updateFeedbackBadge(0, 0);
                // If the feedback SDK throws, the user gets a toast instead of a crash.
                try {
                    FeedbackAPI.openFeedbackActivity();
                } catch (Exception e) {
                    ToastUtil.show(context, context.getString(R.string.feedback_open_failed), Toast.LENGTH_SHORT);
                }
                return;
            case 13:
                fragment.startActivity(new Intent(context, FollowModelsActivity.class));
                return;
            default:
                // Covers kinds 11 and 12, and any kind not listed above.
                fragment.openVipOrLogin();
        }
    }

    /**
     * With a saved pattern (4 or more characters after trimming, as the splash checks) the lock is
     * turned off after verifying it; without one a new pattern is set. Settings row 3 opens the same.
     */
    public static Intent gestureLockIntent(Context context) {
        // Read from the default shared preferences; a missing key gives null.
        String saved = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("privacy_gesture_pattern", null);
        // For example, "1234" or "  12345 " counts as locked, while "123" or a blank string does
        // not.
        boolean locked = saved != null && saved.trim().length() >= 4;
        Intent intent = new Intent(context, locked ? GestureVerifyActivity.class : GestureEditActivity.class);
        if (locked) {
            // Only the verify screen gets this action extra.
            intent.putExtra("action", "cancelGesture");
        }
        return intent;
    }
}
