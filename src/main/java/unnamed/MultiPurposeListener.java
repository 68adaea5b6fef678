package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AnimationUtils;

import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.R$anim;
import com.jalvovex.app.R$color;
import com.jalvovex.app.R$string;
import com.jalvovex.app.auth.RegisterActivity;
import com.jalvovex.app.auth.ResetPasswordActivity;
import com.jalvovex.app.fav.FollowModelsActivity;
import com.jalvovex.app.home.CoverGridFragment;
import com.jalvovex.app.home.MainFeedFragment;
import com.jalvovex.app.home.ModelListFragment;
import com.jalvovex.app.mine.GestureEditActivity;
import com.jalvovex.app.mine.GestureLockView;
import com.jalvovex.app.mine.GestureVerifyActivity;
import com.jalvovex.app.mine.MineFragment;
import com.jalvovex.app.player.VideoPlayerActivity;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

// Dispatches to one of several callbacks, chosen by kind.
public final class MultiPurposeListener implements BackCallback, DialogCallback, RefreshListener, GestureListener, InputDialogCallback, TextResultListener, PairFunction, EventListener.Factory, DialogClickCallback {
    /**
     * kind selects the branch in each callback and fixes the type target must have. A mismatched
     * pair fails with ClassCastException at the cast.
     */
    public final int kind;
    public final Object target;

    public MultiPurposeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onGestureEntered(String pattern) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 7 sets a new gesture; every other kind verifies an entered gesture against the
        // stored one.
        switch (kind) {
            case 7: {
                GestureEditActivity activity = (GestureEditActivity) target;
                int flag = GestureEditActivity.DEFAULT_FLAG;
                // Patterns shorter than 4 are rejected at both the first entry and the
                // confirmation.
                if (pattern.length() < 4) {
                    activity.showError(R$string.gesture_too_short);
                } else if (activity.firstInput) {
                    activity.savedGesture = pattern;
                    activity.firstInput = false;
                    activity.lockView.reset();
                    activity.tipView.setTextColor(ColorResolver.getColor(activity, R$color.text_primary));
                    activity.tipView.setText(R$string.gesture_draw_again);
                    // 0 is View.VISIBLE, so the reset control appears once a first pattern exists.
                    activity.resetView.setVisibility(0);
                } else if (pattern.equals(activity.savedGesture)) {
                    CoroutineUtils.putString(activity, "privacy_gesture_pattern", pattern);
                    Handler mainHandler = ToastUtil.mainHandler;
                    ToastUtil.show(activity, activity.getString(R$string.gesture_set_ok), 0);
                    // -1 is Activity.RESULT_OK.
                    activity.setResult(-1);
                    activity.finish();
                } else {
                    activity.showError(R$string.gesture_mismatch);
                }
                return;
            }
            default: {
                GestureVerifyActivity activity = (GestureVerifyActivity) target;
                int flag = GestureVerifyActivity.DEFAULT_FLAG;
                String storedGesture = PreferenceManager.getDefaultSharedPreferences(activity).getString("privacy_gesture_pattern", null);
                // A missing value, or one shorter than 4 after trimming, counts as no gesture, so
                // every input is then wrong.
                if (storedGesture != null) {
                    storedGesture = storedGesture.trim();
                    if (storedGesture.length() < 4) {
                        storedGesture = null;
                    }
                }
                if (storedGesture == null || !storedGesture.equals(pattern)) {
                    activity.tipView.setTextColor(ColorResolver.getColor(activity, R$color.comment_liked));
                    activity.tipView.setText(R$string.gesture_wrong);
                    activity.tipView.startAnimation(AnimationUtils.loadAnimation(activity, R$anim.shake));
                    GestureLockView gestureLockView = activity.lockView;
                    // Marks the lock view as failed and stops it taking touches. A
                    // DispatchRunnable of kind 7 is posted to run 1300 ms later.
                    gestureLockView.isError = true;
                    gestureLockView.enabled = false;
                    gestureLockView.isTouching = false;
                    gestureLockView.invalidate();
                    gestureLockView.postDelayed(new DispatchRunnable(7, gestureLockView), 1300L);
                } else if ("cancelGesture".equals(activity.action)) {
                    CoroutineUtils.putString(activity, "privacy_gesture_pattern", null);
                    Handler mainHandler = ToastUtil.mainHandler;
                    ToastUtil.show(activity, activity.getString(R$string.gesture_cleared), 0);
                    activity.setResult(-1);
                    activity.finish();
                } else {
                    // Unlocking passes the caller's forward_extras, forward_action and
                    // forward_data on to HomeActivity. Null or empty values are skipped.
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
                    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP (0x04000000). An existing
                    // HomeActivity is brought forward and the activities above it are closed.
                    intent.addFlags(67108864);
                    activity.startActivity(intent);
                    activity.finish();
                    // Called after startActivity and finish so the fade replaces the default
                    // transition.
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                return;
            }
        }
    }

    @Override
    public void onDecodeModeSelected(Dialog dialog, int choice, String label) {
        VideoPlayerActivity player = (VideoPlayerActivity) target;
        int currentPos = VideoPlayerActivity.DEFAULT_POSITION;
        dialog.dismiss();
        int decodeMode = PlayerSettings.fromChoice(choice);
        // The choice is saved before the restart, so later sessions use it too.
        CoroutineUtils.savePreference(player, PlayerSettings.toPrefValue(decodeMode), "play_decode_mode");
        // The position is captured before playback restarts, so the new decoder resumes at the
        // same point.
        int resumePosition = player.getCurrentPosition();
        player.pendingSeekPosition = resumePosition;
        player.decodeMode = decodeMode;
        player.startPlayback(player.currentIndex, resumePosition);
        ToastUtil.show(player, player.getString(R$string.player_decode_switched, PlayerSettings.displayName(decodeMode)), 0);
        player.scheduleHideControls();
    }

    @Override
    public void onRefresh() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Kinds 4, 6 and 11 each refresh a different screen. Any other kind must target a
            // ModelListFragment.
            case 4:
                ((CoverGridFragment) target).fetchFeed(true);
                return;
            case 6:
                FollowModelsActivity activity = (FollowModelsActivity) target;
                int flag = FollowModelsActivity.initialValue;
                // Resets paging before the reload: more pages are assumed, the loading flag is
                // cleared and the tip is hidden. Page 1 is then fetched on the executor.
                activity.hasMore = true;
                activity.loading.set(false);
                activity.setLoadMoreTipVisible(false);
                activity.swipeRefresh.setRefreshing(true);
                activity.executor.execute(new FollowModelsTask(activity, 1));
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
    public EventListener create(Call call) {
        return Util.a((EventListener) target, call);
    }

    @Override
    public void onCodeConfirmed(Dialog dialog, String value) {
        MineFragment fragment = (MineFragment) target;
        // Blank input keeps the dialog open and shows a hint. Only a non-blank code dismisses it.
        if (StringUtils.isBlank(value)) {
            ToastUtil.showRes(fragment.requireContext(), R$string.settings_incode_hint);
            return;
        }
        dialog.dismiss();
        // The fragment may be detached by now. If so, no task is started.
        if (fragment.getContext() == null) {
            return;
        }
        ToastUtil.showRes(fragment.requireContext(), R$string.loading_more);
        // The task receives the application context, not the fragment's.
        Context appContext = fragment.requireContext().getApplicationContext();
        fragment.executor.execute(new TaskRunnable(fragment, appContext, value, 6));
    }

    @Override
    public void onRegisterInput(String text) {
        RegisterActivity activity = (RegisterActivity) target;
        int handle = RegisterActivity.initialHandle;
        activity.handler.post(new ProbeTask(activity, text, 7));
    }

    @Override
    public void onCancelDialog(Dialog dialog) {
        // Kinds 2 and 3 forward to the cancel callback when one is set and otherwise just dismiss.
        // Any other kind also finishes ResetPasswordActivity.
        switch (kind) {
            case 2:
                DialogCallback callback = (DialogCallback) ((AlertDialogBuilder) target).cancelCallback;
                if (callback != null) {
                    callback.onCancelDialog(dialog);
                } else {
                    dialog.dismiss();
                }
                break;
            case 3:
                Failure failure = (Failure) ((ContentDialog) target).cancelListener;
                if (failure != null) {
                    failure.onDialogCancel(dialog);
                } else {
                    dialog.dismiss();
                }
                break;
            default:
                Activity activity = (ResetPasswordActivity) target;
                int value = ResetPasswordActivity.initialValue;
                dialog.dismiss();
                activity.finish();
                break;
        }
    }

    @Override
    public Object invoke(Object receivedIndex) {
        int otherIndex = kind;
        Object target = this.target;
        switch (otherIndex) {
            case 1:
                // Formats an element for a collection's text form. A collection that contains
                // itself prints "(this Collection)", which avoids endless recursion.
                return receivedIndex == (BaseCollection) target ? "(this Collection)" : String.valueOf(receivedIndex);
            case 16:
                // getClass() acts as a null check: a null argument throws NullPointerException.
                receivedIndex.getClass();
                return ((BackCallbackAction) target).invoke();
            default:
                ArgPair entry = (ArgPair) receivedIndex;
                entry.getClass();
                // The pair supplies both arguments. A null result throws at matched.getClass().
                Boolean matched = (Boolean) ((com.efs.sdk.memleaksdk.monitor.internal.h4) target).invoke(entry.first, entry.second);
                matched.getClass();
                return matched;
        }
    }

    @Override
    public Object invoke(Object input, Object startIndex) {
        char[] needles = (char[]) target;
        CharSequence text = (CharSequence) input;
        int start = (Integer) startIndex;
        text.getClass();
        int foundIndex = StringSearch.indexOfAny(text, needles, start, false);
        // A negative index means no needle was found, so null is returned. A hit pairs the index
        // with length 1, since each needle is a single char.
        if (foundIndex < 0) {
            return null;
        }
        return new ValuePair(foundIndex, 1);
    }

    public boolean commitContent(ContentPayload inputContentInfo, int flags, Bundle opts) {
        AppEditText view = (AppEditText) target;
        // From API 25, flag bit 1 is INPUT_CONTENT_GRANT_READ_URI_PERMISSION. Permission must be
        // requested first, and a failure rejects the content.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfoSource) inputContentInfo.info).requestPermission();
            } catch (Exception ex) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", ex);
                return false;
            }
            Parcelable contentInfo = (Parcelable) ((ContentInfoSource) inputContentInfo.info).unwrap();
            // Copies the caller's bundle instead of writing into it. A null bundle is replaced by
            // a new one.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
        }
        ContentInfoSource info = (ContentInfoSource) inputContentInfo.info;
        ClipData clip = new ClipData(info.getDescription(), new ClipData.Item(info.getContentUri()));
        ContentBuilder contentBuilder;
        // API 31 and later use ContentPayload; older versions fill the legacy builder's fields.
        // Both use source value 2.
        if (Build.VERSION.SDK_INT >= 31) {
            contentBuilder = new ContentPayload(clip, 2);
        } else {
            LegacyContentBuilder builder = new LegacyContentBuilder();
            builder.clip = clip;
            builder.source = 2;
            contentBuilder = builder;
        }
        contentBuilder.setLinkUri(info.getLinkUri());
        contentBuilder.setExtras(opts);
        // Reports success only when receiveContent returns null.
        return ViewTags.receiveContent(view, contentBuilder.build()) == null;
    }
}
