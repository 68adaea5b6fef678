/*
 * Holds the five splash views and the set that animates them, plus two helpers for the frame
 * moves. applyStartPose places a frame at its hidden start, and createPoseAnimator builds one
 * animator moving it between two poses. The durations and delays below, all in milliseconds, set
 * the pacing of the phases.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.jalvovex.app.splash.SplashBeamView;

/**
 * The splash screen's views and running animation (built by DispatchRunnable 17), and the timing
 * of its three phases: the three frames enter, gather and shrink into the centre, then the beam
 * sweeps while the title fades in and glows.
 */
public final class SplashAnimator {
    public static final long phaseOneDuration = 520L;
    public static final long phaseTwoDelay = 140L;
    public static final long phaseTwoDuration = 420L;
    public static final long beamDuration = 900L;
    public static final long fadeDelay = 160L;
    public static final long fadeDuration = 480L;
    public static final long glowDuration = 360L;

    public final View iconLeft;
    public final View iconCenter;
    public final View iconRight;
    public final SplashBeamView beamView;
    public final View titleView;
    /**
     * The set currently running; null until one is assigned.
     */
    public AnimatorSet animatorSet;

    public SplashAnimator(View iconLeft, View iconCenter, View iconRight, SplashBeamView beamView, View titleView) {
        this.iconLeft = iconLeft;
        this.iconCenter = iconCenter;
        this.iconRight = iconRight;
        this.beamView = beamView;
        this.titleView = titleView;
    }

    /** Puts a frame where its entering animation starts: offset, tilted, scaled, transparent. */
    public static void applyStartPose(View view, float x, float y, float rotation, float scale) {
        view.setTranslationX(x);
        view.setTranslationY(y);
        view.setRotation(rotation);
        view.setScaleX(scale);
        view.setScaleY(scale);
        // Alpha 0 keeps the frame hidden until its entering animator runs, which should start from
        // these same values so nothing jumps.
        view.setAlpha(0.0f);
    }

    /**
     * Moves a frame from one pose to another. Entering frames fade in and overshoot a little into
     * place; leaving frames speed up and fade out.
     */
    public static ObjectAnimator createPoseAnimator(View view, float fromX, float fromY, float fromRotation, float fromScale,
            float toX, float toY, float toRotation, float toScale, long duration, boolean entering) {
        // All six properties live in one animator, so position, rotation, scale and fade share one
        // duration and interpolator and stay in step. Alpha always runs fully from 0 to 1 or from
        // 1 to 0, whatever the view's alpha was before.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, fromX, toX),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromY, toY),
                PropertyValuesHolder.ofFloat(View.ROTATION, fromRotation, toRotation),
                PropertyValuesHolder.ofFloat(View.SCALE_X, fromScale, toScale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, fromScale, toScale),
                PropertyValuesHolder.ofFloat(View.ALPHA, entering ? 0.0f : 1.0f, entering ? 1.0f : 0.0f));
        animator.setDuration(duration);
        // A tension of 1.2 overshoots less than OvershootInterpolator's default of 2;
        // AccelerateInterpolator starts slowly and speeds up, so leaving frames move fastest just
        // before they vanish.
        animator.setInterpolator(entering ? new OvershootInterpolator(1.2f) : new AccelerateInterpolator());
        return animator;
    }
}
