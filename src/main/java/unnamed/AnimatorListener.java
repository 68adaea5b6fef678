/*
 * Finishes a splash screen when its animation ends and picks the next screen. onAnimationEnd takes
 * the SplashActivity from the MultiPurposeListener target, then opens GestureVerifyActivity if a
 * gesture pattern is saved in the default shared preferences, or HomeActivity if not. In both
 * cases the launching intent's extras, action and data are carried on: as separate forward_ extras
 * for verification, or copied onto the new intent for the home screen.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.SplashActivity;
import com.jalvovex.app.mine.GestureVerifyActivity;

/**
 * Ends the splash screen when its animation ends: kind 2, for a MultiPurposeListener of the
 * SplashActivity. The cancelled flag makes it run once, and never after a cancel.
 */
public final class AnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;
    public boolean cancelled;

    public AnimatorListener(MultiPurposeListener listener){
        kind = 2;
        target = listener;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 2:
            default:
                if (!cancelled) {
                    this.cancelled = true;
                    // The cast needs the listener's target to be a SplashActivity; any other
                    // target throws ClassCastException here.
                    SplashActivity activity = (SplashActivity) ((MultiPurposeListener) target).target;
                    // launchDone is set before leaving, so a second call on the same activity does
                    // nothing. An activity that is already finishing is never redirected.
                    if (!activity.launchDone && !activity.isFinishing()) {
                        activity.launchDone = true;
                        Intent intent = activity.getIntent();
                        String pattern = null;
                        // The stored value is trimmed and kept only if four or more characters
                        // remain; for example "  abcd " trims to length 4 and counts, while "abc"
                        // is treated as no pattern and the home screen opens.
                        String saved = PreferenceManager.getDefaultSharedPreferences(activity)
                                .getString("privacy_gesture_pattern", null);
                        if (saved != null) {
                            String trimmed = saved.trim();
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
                                    // Extras are copied into a new Bundle nested under
                                    // forward_extras and the data is passed as its string, so the
                                    // verify screen gets them as plain values rather than as its
                                    // own intent fields.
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
                            // Finishing after starting the next screen takes the splash activity
                            // out of the back stack.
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
                            // The fade transition is only applied on the home path, after finish.
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }
                }
                break;
        }
    }
}
