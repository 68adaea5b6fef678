/*
 * Runs one of many small UI or background jobs chosen by taskId, casting target to the type that
 * job needs. Most branches make one call on a view, fragment or activity. Case 10 loads system and
 * index configuration and reports back through the fragment's mainHandler as DispatchTask id 19,
 * 20 or 21. Case 17 builds and starts the three-phase splash animation stored on the activity's
 * SplashAnimator. A taskId paired with a target of the wrong type throws ClassCastException at the
 * cast.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.app.ActivityCompat;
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

import java.util.Collections;
import java.util.List;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch; ids without a case, such as 1, 3 or 19, run the default VipActActivity
     * auto-login.
     */
    public final int taskId;
    public final Object target;

    public DispatchRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                Activity activity = (Activity) target;
                // An activity that is already finishing is not recreated.
                if (activity.isFinishing()) return;
                ActivityCompat.recreate(activity);
                return;
            }
            case 2:
                ((FragmentActivity) target).invalidateOptionsMenu();
                return;
            case 7:
                ((GestureLockView) target).reset();
                return;
            case 8: {
                GroupListFragment fragment = (GroupListFragment) target;
                SwipeRefreshLayout refreshLayout = fragment.swipeRefresh;
                // The refresh layout may be null, and the stop is then skipped.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                return;
            }
            case 9: {
                HomeActivity activity = (HomeActivity) target;
                try {
                    // isVipActive is reached only after a non-null auto-login result, and its
                    // return value is not read here; any Throwable from either call is swallowed.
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
                try {
                    // The result of this first fetch is discarded and its failures are ignored, so
                    // the steps below run whether it succeeds or not.
                    SystemConfigService.getInstance(fragment.requireContext()).fetchSystemConfig(fragment.requireContext());
                } catch (Throwable ignored) {
                }
                try {
                    Context appContext = fragment.apiClient.context;
                    String channel = appContext.getString(R$string.umeng_channel);
                    // On success the list is posted as id 19 as returned, possibly null; only the
                    // fallback path below replaces null with an empty list.
                    List groups = SystemConfigService.getInstance(appContext).fetchIndexConfig(appContext, channel);
                    handler.post(new DispatchTask(fragment, groups, 19));
                } catch (Throwable ignored) {
                    // Fallback after any failure above: it refetches both config and index with
                    // the fragment's own context, wraps them in a ConfigResult and posts id 20. If
                    // this also throws, including requireContext on a detached fragment, the error
                    // is posted as id 21.
                    try {
                        SystemConfigService service = SystemConfigService.getInstance(fragment.requireContext());
                        Context context = fragment.requireContext();
                        String channel = fragment.getString(R$string.umeng_channel);
                        SystemConfig config = service.fetchSystemConfig(context);
                        List groups = service.fetchIndexConfig(context, channel);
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
            case 13: {
                ZoomableImageView view = (ZoomableImageView) target;
                // With zoom disabled nothing happens; otherwise suppMatrix is cleared before
                // fitToView runs, so no earlier zoom remains in it.
                if (view.zoomEnabled) {
                    view.suppMatrix.reset();
                    view.fitToView();
                }
                return;
            }
            case 17: {
                SplashActivity activity = (SplashActivity) target;
                if (activity.isFinishing()) return;
                SplashAnimator animator = activity.splashAnimator;
                if (animator == null) return;
                // The listener carries id 18 and this activity, and is attached to the whole set
                // just before it starts.
                MultiPurposeListener listener = new MultiPurposeListener(18, activity);
                AnimatorSet currentSet = animator.animatorSet;
                // A set left from an earlier run is cancelled and dropped first, so two sets never
                // animate the same views.
                if (currentSet != null) {
                    currentSet.cancel();
                    animator.animatorSet = null;
                }
                View left = animator.iconLeft;
                DisplayMetrics metrics = left.getResources().getDisplayMetrics();
                float density = metrics.density;
                float height = metrics.heightPixels;
                // Sizes come from screen metrics. On a 2000 px tall screen at density 3, offset is
                // -80 px and iconW is 192 px, so leftStartX is -192 and the side icons enter from
                // x -234.24 and 234.24.
                float offset = height * -0.03999999f;
                float iconW = density * 64.0f;
                float leftStartX = -iconW;
                float leftExitY = offset + density * -14.0f;
                float leftShiftY = offset + density * 10.0f;
                float centerEnterY = offset + density * 36.0f;
                float centerExitY = offset + density * 8.0f;
                float leftEnterX = leftStartX * 1.22f;
                float leftEnterY = offset + density * -14.0f * 1.7f;
                // Start poses are applied directly so each view already shows its first frame. The
                // first four pose values of each enter animator match these calls, so nothing
                // jumps when the set starts.
                SplashAnimator.applyStartPose(left, leftEnterX, leftEnterY, -13.0f, 0.88f);
                View center = animator.iconCenter;
                float centerRestY = offset + density * -10.0f;
                SplashAnimator.applyStartPose(center, 0.0f, centerEnterY, 0.0f, 0.86f);
                View right = animator.iconRight;
                float rightEnterX = iconW * 1.22f;
                float rightEnterY = offset + density * -10.0f * 2.0f;
                SplashAnimator.applyStartPose(right, rightEnterX, rightEnterY, 13.0f, 0.88f);
                View title = animator.titleView;
                // The title is hidden, shrunk and shifted before it is made visible, so it stays
                // unseen during titleAnim's start delay.
                title.setAlpha(0.0f);
                title.setScaleX(0.96f);
                title.setScaleY(0.96f);
                float titleShiftY = density * 14.0f;
                title.setTranslationY(titleShiftY);
                title.setVisibility(View.VISIBLE);
                SplashBeamView beam = animator.beamView;
                beam.setVisibility(View.VISIBLE);
                beam.setBeamAlpha(0.0f);
                // Starts the beam half a screen width off the left edge, matching keyframe k0.
                beam.setBeamLeft(metrics.widthPixels * -0.5f);
                AnimatorSet enter = new AnimatorSet();
                enter.playTogether(SplashAnimator.createPoseAnimator(animator.iconLeft, leftEnterX, leftEnterY, -13.0f, 0.88f, leftStartX, leftExitY, -11.0f, 1.0f, SplashAnimator.phaseOneDuration, true),
                        SplashAnimator.createPoseAnimator(animator.iconCenter, 0.0f, centerEnterY, 0.0f, 0.86f, 0.0f, leftShiftY, 1.0f, 1.0f, SplashAnimator.phaseOneDuration, true),
                        SplashAnimator.createPoseAnimator(animator.iconRight, rightEnterX, rightEnterY, 13.0f, 0.88f, iconW, centerRestY, 11.0f, 1.0f, SplashAnimator.phaseOneDuration, true));
                AnimatorSet scatter = new AnimatorSet();
                scatter.setStartDelay(SplashAnimator.phaseTwoDelay);
                // Each scatter animator starts from the end pose of the matching enter animator
                // and ends at x 0 with last pose value 0.28. The end poses of enter and the start
                // poses of scatter must stay equal, or the views jump between phases.
                scatter.playTogether(SplashAnimator.createPoseAnimator(animator.iconLeft, leftStartX, leftExitY, -11.0f, 1.0f, 0.0f, centerExitY, 0.0f, 0.28f, SplashAnimator.phaseTwoDuration, false),
                        SplashAnimator.createPoseAnimator(animator.iconCenter, 0.0f, leftShiftY, 1.0f, 1.0f, 0.0f, offset, 0.0f, 0.28f, SplashAnimator.phaseTwoDuration, false),
                        SplashAnimator.createPoseAnimator(animator.iconRight, iconW, centerRestY, 11.0f, 1.0f, 0.0f, centerExitY, 0.0f, 0.28f, SplashAnimator.phaseTwoDuration, false));
                float width = metrics.widthPixels;
                float farRight = 1.1f * width;
                // Over beamDuration the beam's left edge creeps from -0.5 to -0.4 widths in the
                // first eighth, sweeps to 1.1 widths by three quarters, then holds. On a 1080 px
                // screen that is -540, -432 and 1188. Its alpha rises to 1 over the first eighth,
                // eases to 0.85, then fades to 0 over the last quarter.
                Keyframe k0 = Keyframe.ofFloat(0.0f, -0.5f * width);
                Keyframe k1 = Keyframe.ofFloat(0.125f, -0.4f * width);
                Keyframe k2 = Keyframe.ofFloat(0.75f, farRight);
                Keyframe k3 = Keyframe.ofFloat(1.0f, farRight);
                Keyframe a0 = Keyframe.ofFloat(0.0f, 0.0f);
                Keyframe a1 = Keyframe.ofFloat(0.125f, 1.0f);
                Keyframe a2 = Keyframe.ofFloat(0.75f, 0.85f);
                Keyframe a3 = Keyframe.ofFloat(1.0f, 0.0f);
                // The property names "beamLeft" and "beamAlpha" are resolved to the setBeamLeft
                // and setBeamAlpha setters called above.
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
                // Animating alpha from 1 to 1 keeps the title fully opaque and only adds
                // glowDuration after titleAnim before the set ends.
                ObjectAnimator glowAnim = ObjectAnimator.ofFloat(title, View.ALPHA, 1.0f, 1.0f);
                glowAnim.setDuration(SplashAnimator.glowDuration);
                AnimatorSet finish = new AnimatorSet();
                finish.playTogether(beamAnim, titleAnim);
                finish.play(glowAnim).after(titleAnim);
                // The phases run in order: enter, then scatter after its extra phaseTwoDelay, then
                // the beam and the title together, with the glow after the title.
                animator.animatorSet = new AnimatorSet();
                animator.animatorSet.play(enter);
                animator.animatorSet.play(scatter).after(enter);
                animator.animatorSet.play(finish).after(scatter);
                animator.animatorSet.addListener(new AnimatorListener(listener));
                animator.animatorSet.start();
                return;
            }
            case 18: {
                VideoPlayerActivity activity = (VideoPlayerActivity) target;
                activity.hideControls();
                return;
            }
            default: {
                VipActActivity activity = (VipActActivity) target;
                try {
                    // Any Exception from auto-login is ignored; unlike case 9, Errors are not
                    // caught here.
                    new UserLoginManager(activity.getApplicationContext()).autoLogin();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
