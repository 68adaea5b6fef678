/*
 * One class serves many callback interfaces. The constructor stores a kind and a target, and each
 * callback casts the target to the type it expects and acts on that object's fields. onGesture,
 * onRefresh and onCancelDialog branch on kind. The other callbacks ignore kind, so a wrong pairing
 * of kind and target fails with ClassCastException only when the callback fires.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.R$anim;
import com.jalvovex.app.R$color;
import com.jalvovex.app.R$string;
import com.jalvovex.app.auth.RegisterActivity;
import com.jalvovex.app.auth.ResetPasswordActivity;
import com.jalvovex.app.fav.FollowModelsActivity;
import com.jalvovex.app.entity.IndexConfig;
import com.jalvovex.app.home.CoverGridFragment;
import com.jalvovex.app.home.HomeMainFragment;
import com.jalvovex.app.home.MainFeedFragment;
import com.jalvovex.app.home.ModelListFragment;
import com.jalvovex.app.mine.GestureEditActivity;
import com.jalvovex.app.mine.GestureLockView;
import com.jalvovex.app.mine.GestureVerifyActivity;
import com.jalvovex.app.mine.MineFragment;
import com.jalvovex.app.player.VideoPlayerActivity;

import okhttp3.Call;
import okhttp3.EventListener;

// Dispatches to one of several callbacks, chosen by kind.
public final class MultiPurposeListener implements DialogCallback, SwipeRefreshLayout.OnRefreshListener, GestureListener, InputDialogCallback, TextResultListener, EventListener.Factory, DialogClickCallback, TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Read only by onGesture, onRefresh and onCancelDialog.
     */
    public final int kind;
    /**
     * Cast per callback; a type mismatch surfaces as ClassCastException at call time.
     */
    public final Object target;

    public MultiPurposeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onGesture(String pattern) {
        switch (kind) {
            // Kind 7 is the two-step setup: draw a pattern, then draw it again to confirm.
            case 7: {
                GestureEditActivity activity = (GestureEditActivity) target;
                // Patterns shorter than 4 characters are rejected in both steps, before firstInput
                // is checked.
                if (pattern.length() < 4) {
                    activity.showError(R$string.gesture_too_short);
                } else if (activity.firstInput) {
                    // The first pattern is only held in memory; nothing is saved until the second
                    // draw matches.
                    activity.savedGesture = pattern;
                    activity.firstInput = false;
                    activity.lockView.reset();
                    activity.tipView.setTextColor(ContextCompat.getColor(activity, R$color.text_primary));
                    activity.tipView.setText(R$string.gesture_draw_again);
                    // The reset control appears once a first pattern exists.
                    activity.resetView.setVisibility(View.VISIBLE);
                } else if (pattern.equals(activity.savedGesture)) {
                    // Saved only when the second draw equals the first.
                    SettingsHelper.putString(activity, "privacy_gesture_pattern", pattern);
                    ToastUtil.show(activity, activity.getString(R$string.gesture_set_ok), Toast.LENGTH_SHORT);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    // savedGesture and firstInput stay as they are, so the next draw is compared
                    // with the same first pattern again.
                    activity.showError(R$string.gesture_mismatch);
                }
                return;
            }
            default: {
                GestureVerifyActivity activity = (GestureVerifyActivity) target;
                // Defaults to null when no pattern has been saved.
                String storedGesture = PreferenceManager.getDefaultSharedPreferences(activity).getString("privacy_gesture_pattern", null);
                if (storedGesture != null) {
                    storedGesture = storedGesture.trim();
                    // A stored pattern shorter than 4 characters after trimming counts as none, so
                    // every input then fails.
                    if (storedGesture.length() < 4) {
                        storedGesture = null;
                    }
                }
                // The failure path shows an error, disables the lock view and after 1300 ms posts
                // DispatchRunnable(7, lockView) on it.
                if (storedGesture == null || !storedGesture.equals(pattern)) {
                    activity.tipView.setTextColor(ContextCompat.getColor(activity, R$color.comment_liked));
                    activity.tipView.setText(R$string.gesture_wrong);
                    activity.tipView.startAnimation(AnimationUtils.loadAnimation(activity, R$anim.shake));
                    GestureLockView lockView = activity.lockView;
                    lockView.isError = true;
                    lockView.enabled = false;
                    lockView.isTouching = false;
                    lockView.invalidate();
                    lockView.postDelayed(new DispatchRunnable(7, lockView), 1300L);
                } else if ("cancelGesture".equals(activity.action)) {
                    // Passing null removes the value through SettingsHelper.
                    SettingsHelper.putString(activity, "privacy_gesture_pattern", null);
                    ToastUtil.show(activity, activity.getString(R$string.gesture_cleared), Toast.LENGTH_SHORT);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    // Otherwise the launch data is forwarded to HomeActivity: the extras bundle,
                    // the action and the data URI are each copied only when present and not empty.
                    Intent intent = new Intent(activity, HomeActivity.class);
                    Intent sourceIntent = activity.getIntent();
                    Bundle extras = sourceIntent.getBundleExtra("forward_extras");
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    String action = sourceIntent.getStringExtra("forward_action");
                    if (!TextUtils.isEmpty(action)) {
                        intent.setAction(action);
                    }
                    String data = sourceIntent.getStringExtra("forward_data");
                    if (!TextUtils.isEmpty(data)) {
                        intent.setData(Uri.parse(data));
                    }
                    // An existing HomeActivity is brought forward and the activities above it
                    // are closed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                    // Called right after finish so that the fade replaces the default transition.
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                return;
            }
        }
    }

    @Override
    public void onItemSelected(Dialog dialog, int choice, String label) {
        VideoPlayerActivity player = (VideoPlayerActivity) target;
        dialog.dismiss();
        int decodeMode = PlayerSettings.fromChoice(choice);
        SettingsHelper.savePreference(player, PlayerSettings.toPrefValue(decodeMode), "play_decode_mode");
        // The position is read before startPlayback, so the restart resumes at the same spot and
        // index.
        int resumePosition = player.getCurrentPosition();
        player.pendingSeekPosition = resumePosition;
        player.decodeMode = decodeMode;
        player.startPlayback(player.currentIndex, resumePosition);
        ToastUtil.show(player, player.getString(R$string.player_decode_switched, PlayerSettings.displayName(decodeMode)), Toast.LENGTH_SHORT);
        player.scheduleHideControls();
    }

    @Override
    public void onRefresh() {
        switch (kind) {
            case 4:
                ((CoverGridFragment) target).fetchFeed(true);
                return;
            case 6:
                // Kind 6 resets paging state before reloading: more data is allowed, the loading
                // flag is cleared and the load-more tip is hidden.
                FollowModelsActivity activity = (FollowModelsActivity) target;
                activity.hasMore = true;
                activity.loading.set(false);
                activity.setLoadMoreTipVisible(false);
                activity.swipeRefresh.setRefreshing(true);
                // The load task, built with argument 1, runs on the activity's executor, off the
                // calling thread.
                activity.executor.execute(new FollowModelsLoadTask(activity, 1));
                return;
            case 11:
                ((MainFeedFragment) target).fetchFeed(true);
                return;
            default:
                ((ModelListFragment) target).loadData(true);
                return;
        }
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Kind 9: a home channel's tab shows its title from the index config.
        HomeMainFragment fragment = (HomeMainFragment) target;
        // position indexes pagerAdapter.items, so it must be below that list's size.
        tab.setText(((IndexConfig) fragment.pagerAdapter.items.get(position)).getTitle());
    }

    @Override
    public EventListener create(Call call) {
        // The same listener serves every call.
        return (EventListener) target;
    }

    @Override
    public void onCodeConfirmed(Dialog dialog, String value) {
        MineFragment fragment = (MineFragment) target;
        // A blank code keeps the dialog open and shows the hint.
        if (StringUtils.isBlank(value)) {
            ToastUtil.showRes(fragment.requireContext(), R$string.settings_incode_hint);
            return;
        }
        dialog.dismiss();
        // Stops if the fragment has lost its context after dismissal, before requireContext would
        // throw.
        if (fragment.getContext() == null) {
            return;
        }
        ToastUtil.showRes(fragment.requireContext(), R$string.loading_more);
        Context appContext = fragment.requireContext().getApplicationContext();
        // The task receives the application context rather than the fragment's.
        fragment.executor.execute(new TaskRunnable(fragment, appContext, value, 6));
    }

    @Override
    public void onTextResult(String text) {
        RegisterActivity activity = (RegisterActivity) target;
        // Posted to the activity's handler, so the probe runs later on that handler's thread, not
        // inline.
        activity.handler.post(new ProbeTask(activity, text, 7));
    }

    @Override
    public void onCancelDialog(Dialog dialog) {
        switch (kind) {
            case 2:
                // Kinds 2 and 3 forward to the builder's configured cancel callback and only
                // dismiss when none is set.
                DialogCallback callback = (DialogCallback) ((AlertDialogBuilder) target).cancelCallback;
                if (callback != null) {
                    callback.onCancelDialog(dialog);
                } else {
                    dialog.dismiss();
                }
                break;
            case 3:
                DismissOnlyListener cancelListener = (DismissOnlyListener) ((ContentDialog) target).cancelListener;
                if (cancelListener != null) {
                    cancelListener.onDialogCancel(dialog);
                } else {
                    dialog.dismiss();
                }
                break;
            default:
                // For any other kind, cancelling also closes the password-reset screen.
                Activity activity = (ResetPasswordActivity) target;
                dialog.dismiss();
                activity.finish();
                break;
        }
    }
}
