package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.SplashActivity;
import com.jalvovex.app.mine.GestureVerifyActivity;

import java.util.WeakHashMap;

/**
 * One listener serving three targets chosen by constructor: kind 0 for a View, 1 for a
 * ScrollBarController, 2 for a MultiPurposeListener. The cancelled flag means something different
 * for each kind.
 */
public final class AnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;
    public boolean cancelled;

    public AnimatorListener(View target){
        kind = 0;
        this.target = target;
        cancelled = false;
    }

    public AnimatorListener(ScrollBarController controller){
        kind = 1;
        target = controller;
        cancelled = false;
    }

    /**
     * cancelled keeps Java's default of false.
     */
    public AnimatorListener(MultiPurposeListener listener){
        kind = 2;
        target = listener;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch(kind) {
            case 1:
                this.cancelled = true;
                break;
            case 2:
                cancelled = true;
                break;
            default:
                super.onAnimationCancel(animation);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch(kind) {
            case 0:
                View view = (View)target;
                WeakHashMap weakHashMap = ViewTags.viewMap;
                // A view that has overlapping rendering and no layer (type 0) gets a hardware
                // layer (type 2) for the animation. cancelled records that this listener set it,
                // so onAnimationEnd removes only a layer it added.
                if (view.hasOverlappingRendering() && view.getLayerType() == 0) {
                    cancelled = true;
                    view.setLayerType(2, null);
                }
                break;
            case 1:
            case 2:
            default:
                super.onAnimationStart(animation);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0:
                View view = (View) target;
                // Alpha is restored to 1 at the end, whether or not a layer was added.
                ViewTransitions.impl.setTransitionAlpha(view, 1.0f);
                if (cancelled) {
                    view.setLayerType(0, null);
                }
                break;
            case 1:
                ScrollBarController host = (ScrollBarController)target;
                // A cancelled fade only clears the flag. A finished fade resting at 0 resets the
                // state to 0, and any other value sets state 2 and redraws the view.
                if (cancelled) {
                    cancelled = false;
                } else if (((Float)host.fadeAnimator.getAnimatedValue()).floatValue() == 0.0f) {
                    host.animationState = 0;
                    host.setState(0);
                } else {
                    host.animationState = 2;
                    host.targetView.invalidate();
                }
                break;
            case 2:
            default:
                // For kind 2 the flag is a once-only guard. The first end sets it, and a cancel
                // sets it too, so navigation never runs twice or after a cancel.
                if (!cancelled) {
                    this.cancelled = true;
                    SplashActivity activity = (SplashActivity) ((MultiPurposeListener) target).owner;
                    int defaultFlag = SplashActivity.DEFAULT_FLAG;
                    // navigated is set before leaving, so a second call on the same activity does
                    // nothing. An activity that is already finishing is never redirected.
                    if (!activity.navigated && !activity.isFinishing()) {
                        activity.navigated = true;
                        Intent intent = activity.getIntent();
                        String pattern = null;
                        String saved = PreferenceManager.getDefaultSharedPreferences(activity)
                                .getString("privacy_gesture_pattern", null);
                        if (saved != null) {
                            String trimmed = saved.trim();
                            // Length is checked after trimming. A shorter or blank value leaves
                            // pattern null, and the launch goes straight home.
                            if (trimmed.length() >= 4) {
                                pattern = trimmed;
                            }
                        }
                        // A saved gesture of at least four points routes the launch through verification first.
                        if (!TextUtils.isEmpty(pattern)) {
                            Intent next = new Intent(activity, GestureVerifyActivity.class);
                            next.putExtra("action", "checkGesture4start");
                            if (intent != null) {
                                if (intent.getExtras() != null) {
                                    // The incoming extras, action and data are nested under
                                    // forward_* keys with the data as a string. The home path
                                    // below copies them directly onto its intent.
                                    next.putExtra("forward_extras", new Bundle(intent.getExtras()));
                                }
                                if (intent.getAction() != null) {
                                    next.putExtra("forward_action", intent.getAction());
                                }
                                if (intent.getData() != null) {
                                    next.putExtra("forward_data", intent.getData().toString());
                                }
                            }
                            activity.startActivity(next);
                            activity.finish();
                        } else {
                            Intent next = new Intent(activity, HomeActivity.class);
                            if (intent != null) {
                                if (intent.getExtras() != null) {
                                    next.putExtras(intent.getExtras());
                                }
                                if (intent.getData() != null) {
                                    next.setData(intent.getData());
                                }
                                if (intent.getAction() != null) {
                                    next.setAction(intent.getAction());
                                }
                            }
                            activity.startActivity(next);
                            activity.finish();
                            // The fade transition is applied only on the home path, right after
                            // starting and finishing.
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }
                }
                break;
        }
    }
}
