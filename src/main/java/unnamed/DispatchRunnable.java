package unnamed;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.R$string;
import com.jalvovex.app.SplashActivity;
import com.jalvovex.app.config.SystemConfigService;
import com.jalvovex.app.entity.SystemConfig;
import com.jalvovex.app.home.GroupListFragment;
import com.jalvovex.app.home.HomeMainFragment;
import com.jalvovex.app.home.MainFeedFragment;
import com.jalvovex.app.mine.GestureLockView;
import com.jalvovex.app.player.VideoPlayerActivity;
import com.jalvovex.app.splash.SplashBeamView;
import com.jalvovex.app.vip.VipActActivity;
import com.jalvovex.app.widget.ZoomableImageView;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.timepicker.ClockFaceView;
import com.google.android.material.timepicker.MaterialTimePicker;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Runs one of many small jobs chosen by taskId against target. The target's type must match the
 * branch for that id, or the cast throws ClassCastException. Any id above 18, or a negative one,
 * takes the default branch.
 */
public final class DispatchRunnable implements Runnable {
    public final int taskId;
    public final Object target;

    public DispatchRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            // Recreates the activity. A finishing activity is left alone.
            case 0: {
                Activity activity = (Activity) target;
                if (activity.isFinishing()) return;
                Handler handler = ActivityRecreator.handler;
                Method relaunchMethod = ActivityRecreator.relaunchMethod;
                int sdkInt = Build.VERSION.SDK_INT;
                // From API 28, recreate() is used directly and no reflection is touched.
                if (sdkInt >= 28) {
                    activity.recreate();
                    return;
                }
                // The reflective path is skipped only on API 26/27 when no relaunch method was
                // resolved. Every other case falls through to a plain recreate() below.
                if (sdkInt != 26 && sdkInt != 27 || relaunchMethod != null) {
                    if (ActivityRecreator.primaryField != null || ActivityRecreator.fallbackField != null) {
                        try {
                            // Any throw on this path ends up in the catch and then in the plain
                            // recreate(). This includes an absent field or a relaunch signature
                            // mismatch. If the throw comes from the relaunch call itself, the
                            // cleanup post in the finally still runs first.
                            Object token = ActivityRecreator.tokenField.get(activity);
                            if (token == null) {
                                // fallthrough to recreate
                            } else {
                                Object activityThread = ActivityRecreator.threadField.get(activity);
                                if (activityThread == null) {
                                    // fallthrough to recreate
                                } else {
                                    Application application = activity.getApplication();
                                    // The callbacks are registered before the relaunch, and task 1
                                    // is posted before it. Both are needed so they are in place
                                    // when the relaunched activity reports back. Handler tasks run
                                    // in post order.
                                    LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks(activity);
                                    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                                    handler.post(new ActivityCallbackTask(lifecycleCallbacks, token, 1, false));
                                    boolean useReflection = sdkInt == 26 || sdkInt == 27;
                                    try {
                                        if (useReflection) {
                                            // The argument list must match the reflected method's
                                            // nine parameters exactly, or invoke throws
                                            // IllegalArgumentException.
                                            relaunchMethod.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                        } else {
                                            activity.recreate();
                                        }
                                    } finally {
                                        // The cleanup task is posted in finally, so the callbacks
                                        // registered above are always scheduled for removal, even
                                        // when the relaunch throws.
                                        handler.post(new ActivityCallbackTask(application, lifecycleCallbacks, 2, false));
                                    }
                                    return;
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
                activity.recreate();
                return;
            }
            case 1:
                ((DropdownController) target).setDropdownOpen(true);
                return;
            case 2:
                ((FragmentActivity) target).invalidateOptionsMenu();
                return;
            case 3: {
                // Runs the pending runnable at most once. It is cleared only after a normal
                // return, so a runnable that throws stays set.
                PendingRunnable pending = (PendingRunnable) target;
                Runnable runnable = pending.runnable;
                if (runnable != null) {
                    runnable.run();
                    pending.runnable = null;
                }
                return;
            }
            case 4:
                ComponentDialog.restoreSavedState((ComponentDialog) target);
                return;
            case 5: {
                DropdownMenuEndIconDelegate delegate = (DropdownMenuEndIconDelegate) target;
                // Keeps the open state and the pending-touch flag in step with whether the popup
                // is actually showing.
                boolean opened = delegate.dropdownView.isPopupShowing();
                delegate.setDropdownOpen(opened);
                delegate.isTouchPending = opened;
                return;
            }
            case 6: {
                FontRequestWorker worker = (FontRequestWorker) target;
                Object lock;
                lock = worker.lock;
                synchronized (lock) {
                    // No callback means nobody is waiting, so the fonts are not fetched at all.
                    if (worker.callback == null) {
                        return;
                    }
                }
                try {
                    FontRequestResult result = worker.fetchFonts();
                    int status = result.statusCode;
                    if (status == 2) {
                        lock = worker.lock;
                        synchronized (lock) {
                        }
                    }
                    // Any status other than 0 is turned into an exception, so it reaches onFailed
                    // through the catch below.
                    if (status != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
                    }
                    ContentDialog content = null;
                    try {
                        int tag = EmojiTrace.TAG;
                        // The two trace sections nest. Each endSection in a finally closes the
                        // innermost open section, the inner one first.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = worker.context;
                        FontRequestResult[] results = {result};
                        Typeface typeface = TypefaceCreator.INSTANCE.createTypeface(context, results, 0);
                        MappedByteBuffer buffer = CoroutineUtils.openFile(worker.context, result.fileName);
                        // A missing file or typeface is reported as a failure, not passed on as a
                        // null result.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            content = new ContentDialog(typeface, StringUtils.readMetadataList(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock, because it may have been cleared
                    // while the fonts were loading.
                    synchronized (worker.lock) {
                        CoroutineUtils callback = worker.callback;
                        if (callback != null) {
                            callback.onLoaded(content);
                        }
                    }
                    // finish() runs on both the success and the failure path.
                    worker.finish();
                } catch (Throwable error) {
                    synchronized (worker.lock) {
                        CoroutineUtils callback = worker.callback;
                        if (callback != null) {
                            callback.onFailed(error);
                        }
                    }
                    worker.finish();
                }
                return;
            }
            case 7:
                ((GestureLockView) target).reset();
                return;
            case 8: {
                GroupListFragment fragment = (GroupListFragment) target;
                SwipeRefreshLayout refreshLayout = fragment.swipeRefresh;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                return;
            }
            case 9: {
                HomeActivity activity = (HomeActivity) target;
                boolean dialogShown = HomeActivity.dialogShown;
                // Login and VIP-check failures are swallowed, and nothing is posted back.
                try {
                    if (new UserLoginManager(activity.getApplicationContext()).autoLogin() != null) {
                        SessionManager.getInstance().isVipActive();
                    }
                } catch (Throwable ignored) {
                }
                return;
            }
            case 10: {
                HomeMainFragment fragment = (HomeMainFragment) target;
                Handler handler = fragment.mainHandler;
                // A failed system-config refresh is ignored and the index fetch still runs.
                try {
                    SystemConfigService.getInstance(fragment.requireContext()).fetchSystemConfig(fragment.requireContext());
                } catch (Throwable ignored) {
                }
                try {
                    Context appContext = fragment.imageLoader.context;
                    String channel = appContext.getString(R$string.umeng_channel);
                    List groups = SystemConfigService.getInstance(appContext).fetchIndexConfig(appContext, channel);
                    // Results go back through mainHandler as DispatchTask ids 19 (index groups),
                    // 20 (retry result) and 21 (error).
                    handler.post(new DispatchTask(fragment, groups, 19));
                } catch (Throwable ignored) {
                    try {
                        SystemConfigService typedNetwork = SystemConfigService.getInstance(fragment.requireContext());
                        Context context = fragment.requireContext();
                        String channel = fragment.getString(R$string.umeng_channel);
                        SystemConfig config = typedNetwork.fetchSystemConfig(context);
                        List groups = typedNetwork.fetchIndexConfig(context, channel);
                        // The retry path hands on an empty list, never null, for missing groups.
                        if (groups == null) {
                            groups = Collections.emptyList();
                        }
                        ConfigResult result = new ConfigResult(config, groups, 0);
                        handler.post(new DispatchTask(fragment, result, 20));
                    } catch (Throwable error) {
                        handler.post(new DispatchTask(fragment, error, 21));
                    }
                }
                return;
            }
            case 11: {
                MainFeedFragment fragment = (MainFeedFragment) target;
                SwipeRefreshLayout refreshLayout = fragment.swipeRefresh;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                return;
            }
            case 12: {
                MaterialTimePicker picker = (MaterialTimePicker) target;
                TimePickerPresenter presenter = picker.Q;
                if (presenter instanceof com.google.android.material.timepicker.h) {
                    ((com.google.android.material.timepicker.h) presenter).b();
                }
                return;
            }
            case 13: {
                ZoomableImageView view = (ZoomableImageView) target;
                if (view.zoomEnabled) {
                    view.suppMatrix.reset();
                    view.fitToView();
                }
                return;
            }
            case 14: {
                LifecycleState state = (LifecycleState) target;
                androidx.lifecycle.a registry = state.registry;
                // ON_PAUSE is dispatched first when nothing is resumed. ON_STOP requires both no
                // started count and an earlier pause, so stop never comes before pause.
                if (state.resumedCount == 0) {
                    state.paused = true;
                    registry.e(LifecycleEvent.ON_PAUSE);
                }
                if (state.startedCount == 0 && state.paused) {
                    registry.e(LifecycleEvent.ON_STOP);
                    state.stopped = true;
                }
                return;
            }
            case 15:
                ((ClockFaceView) target).p();
                return;
            case 16: {
                SideSheetSettleTask task = (SideSheetSettleTask) target;
                // The flag is cleared first so another settle can be scheduled while this one
                // runs.
                task.scheduled = false;
                SideSheetBehavior behavior = (SideSheetBehavior) task.behavior;
                DragHelper helper = behavior.i;
                // The settle continues only while the drag helper is still settling.
                if (helper != null && helper.isSettling()) {
                    task.settle(task.targetState);
                } else if (behavior.h == 2) {
                    behavior.w(task.targetState);
                }
                return;
            }
            case 17: {
                SplashActivity activity = (SplashActivity) target;
                int expected = SplashActivity.DEFAULT_VALUE;
                if (activity.isFinishing()) return;
                SplashAnimator animator = activity.splashAnimator;
                if (animator == null) return;
                MultiPurposeListener listener = new MultiPurposeListener(18, activity);
                // Any running sequence is cancelled first, so two sets never drive the same views.
                AnimatorSet currentSet = animator.animatorSet;
                if (currentSet != null) {
                    currentSet.cancel();
                    animator.animatorSet = null;
                }
                View left = animator.iconLeft;
                DisplayMetrics metrics = left.getResources().getDisplayMetrics();
                float density = metrics.density;
                float height = metrics.heightPixels;
                // Worked example with density 2 and a height of 2000 px: offset = -80 and iconW =
                // 128. The left icon then enters at x = -156.16, y = -80 + 2*-14*1.7 = -127.6. The
                // right icon enters at x = 156.16, y = -120.
                float offset = height * -0.03999999f;
                float iconW = density * 64.0f;
                float leftStartX = -iconW;
                float leftExitY = offset + density * -14.0f;
                float leftShiftY = offset + density * 10.0f;
                float centerEnterY = offset + density * 36.0f;
                float centerExitY = offset + density * 8.0f;
                float leftEnterX = leftStartX * 1.22f;
                float leftEnterY = offset + density * -14.0f * 1.7f;
                // The start poses set here must equal the "from" values of the enter animators
                // below, or the first frame jumps.
                SplashAnimator.applyStartPose(left, leftEnterX, leftEnterY, -13.0f, 0.88f);
                View center = animator.iconCenter;
                float centerRestY = offset + density * -10.0f;
                SplashAnimator.applyStartPose(center, 0.0f, centerEnterY, 0.0f, 0.86f);
                View right = animator.iconRight;
                float rightEnterX = iconW * 1.22f;
                float rightEnterY = offset + density * -10.0f * 2.0f;
                SplashAnimator.applyStartPose(right, rightEnterX, rightEnterY, 13.0f, 0.88f);
                View title = animator.titleView;
                title.setAlpha(0.0f);
                title.setScaleX(0.96f);
                title.setScaleY(0.96f);
                float titleShiftY = density * 14.0f;
                title.setTranslationY(titleShiftY);
                // Visibility 0 is View.VISIBLE.
                title.setVisibility(0);
                SplashBeamView beam = animator.beamView;
                beam.setVisibility(0);
                beam.setBeamAlpha(0.0f);
                // The beam starts half a screen width left of the view, matching the first
                // beamLeft keyframe.
                beam.setBeamLeft(metrics.widthPixels * -0.5f);
                AnimatorSet enter = new AnimatorSet();
                enter.playTogether(SplashAnimator.createPoseAnimator(animator.iconLeft, leftEnterX, leftEnterY, -13.0f, 0.88f, leftStartX, leftExitY, -11.0f, 1.0f, SplashAnimator.phaseOneDuration, true),
                        SplashAnimator.createPoseAnimator(animator.iconCenter, 0.0f, centerEnterY, 0.0f, 0.86f, 0.0f, leftShiftY, 1.0f, 1.0f, SplashAnimator.phaseOneDuration, true),
                        SplashAnimator.createPoseAnimator(animator.iconRight, rightEnterX, rightEnterY, 13.0f, 0.88f, iconW, centerRestY, 11.0f, 1.0f, SplashAnimator.phaseOneDuration, true));
                AnimatorSet scatter = new AnimatorSet();
                scatter.setStartDelay(SplashAnimator.phaseTwoDelay);
                scatter.playTogether(SplashAnimator.createPoseAnimator(animator.iconLeft, leftStartX, leftExitY, -11.0f, 1.0f, 0.0f, centerExitY, 0.0f, 0.28f, SplashAnimator.phaseTwoDuration, false),
                        SplashAnimator.createPoseAnimator(animator.iconCenter, 0.0f, leftShiftY, 1.0f, 1.0f, 0.0f, offset, 0.0f, 0.28f, SplashAnimator.phaseTwoDuration, false),
                        SplashAnimator.createPoseAnimator(animator.iconRight, iconW, centerRestY, 11.0f, 1.0f, 0.0f, centerExitY, 0.0f, 0.28f, SplashAnimator.phaseTwoDuration, false));
                float width = metrics.widthPixels;
                float farRight = 1.1f * width;
                // The beam goes fully opaque at 12.5%, has moved to 1.1 widths (past the right
                // edge) at 75% while still at 0.85 alpha, and fades to 0 by the end. With a width
                // of 1000 px it travels from -500 to 1100.
                Keyframe k0 = Keyframe.ofFloat(0.0f, -0.5f * width);
                Keyframe k1 = Keyframe.ofFloat(0.125f, -0.4f * width);
                Keyframe k2 = Keyframe.ofFloat(0.75f, farRight);
                Keyframe k3 = Keyframe.ofFloat(1.0f, farRight);
                Keyframe a0 = Keyframe.ofFloat(0.0f, 0.0f);
                Keyframe a1 = Keyframe.ofFloat(0.125f, 1.0f);
                Keyframe a2 = Keyframe.ofFloat(0.75f, 0.85f);
                Keyframe a3 = Keyframe.ofFloat(1.0f, 0.0f);
                ObjectAnimator beamAnim = ObjectAnimator.ofPropertyValuesHolder(beam,
                        PropertyValuesHolder.ofKeyframe("beamLeft", k0, k1, k2, k3),
                        PropertyValuesHolder.ofKeyframe("beamAlpha", a0, a1, a2, a3));
                beamAnim.setDuration(SplashAnimator.beamDuration);
                beamAnim.setInterpolator(new LinearInterpolator());
                ObjectAnimator titleAnim = ObjectAnimator.ofPropertyValuesHolder(title,
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, titleShiftY, 0.0f),
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 0.96f, 1.0f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.96f, 1.0f));
                titleAnim.setDuration(SplashAnimator.fadeDuration);
                titleAnim.setInterpolator(new DecelerateInterpolator());
                titleAnim.setStartDelay(SplashAnimator.fadeDelay);
                // Holds alpha at 1 for glowDuration after the title fades in. This only lengthens
                // the finish set before the listener fires.
                ObjectAnimator glowAnim = ObjectAnimator.ofFloat(title, View.ALPHA, 1.0f, 1.0f);
                glowAnim.setDuration(SplashAnimator.glowDuration);
                AnimatorSet finish = new AnimatorSet();
                finish.playTogether(beamAnim, titleAnim);
                finish.play(glowAnim).after(titleAnim);
                animator.animatorSet = new AnimatorSet();
                // The order is enter, then scatter (plus its own start delay), then beam and title
                // together.
                animator.animatorSet.play(enter);
                animator.animatorSet.play(scatter).after(enter);
                animator.animatorSet.play(finish).after(scatter);
                animator.animatorSet.addListener(new AnimatorListener(listener));
                animator.animatorSet.start();
                return;
            }
            case 18: {
                VideoPlayerActivity activity = (VideoPlayerActivity) target;
                int expected = VideoPlayerActivity.DEFAULT_POSITION;
                activity.hideControls();
                return;
            }
            default: {
                VipActActivity activity = (VipActActivity) target;
                int zero = VipActActivity.ZERO_VALUE;
                try {
                    new UserLoginManager(activity.getApplicationContext()).autoLogin();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
