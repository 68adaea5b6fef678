/*
 * Animator listener that finishes a fade from one text view to another for an IndicatorController.
 * When the animation starts, the incoming view is made visible but fully transparent. When it
 * ends, the owner's state and running animator are updated. The outgoing view is then hidden,
 * clearing the owner's error text in mode 1, and the incoming view is reset to full opacity with
 * no offset. Either view may be null, in which case its step is skipped.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

public final class FadeSwapListener extends AnimatorListenerAdapter {
    public final IndicatorController owner;
    public final int targetState;
    public final TextView hideView;
    public final int visibilityMode;
    public final TextView showView;

    public FadeSwapListener(IndicatorController owner, int targetState, TextView hideView, int visibilityMode, TextView showView) {
        super();
        this.owner = owner;
        this.targetState = targetState;
        this.hideView = hideView;
        this.visibilityMode = visibilityMode;
        this.showView = showView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        int targetState = this.targetState;
        IndicatorController owner = this.owner;
        // The owner records the reached state and drops its animator reference only once the
        // animation ends.
        owner.currentState = targetState;
        owner.runningAnimator = null;
        TextView hideText = this.hideView;
        if (hideText != null) {
            // 4 is View.INVISIBLE, so the outgoing view keeps its layout space.
            hideText.setVisibility(4);
            // The error text is cleared only in mode 1 and only when there is an outgoing view.
            if (visibilityMode == 1) {
                TextView textView = owner.errorView;
                if (textView != null) {
                    textView.setText(null);
                }
            }
        }
        TextView showView = this.showView;
        if (showView != null) {
            // Offset and alpha are forced to their resting values so the incoming view ends in
            // place whatever the animation left.
            showView.setTranslationY(0.0F);
            showView.setAlpha(1.0F);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        TextView textView = this.showView;
        if (textView != null) {
            // 0 is View.VISIBLE; alpha 0 makes the view start from transparent.
            textView.setVisibility(0);
            textView.setAlpha(0.0F);
        }
    }
}
