/*
 * Animator listener that sets the host target's animating flag. Kind 0 sets it to true when an
 * animation starts, and kind 1 sets it to false when an animation ends. For the event a kind does
 * not handle, the call falls through to the adapter's empty default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorStateListener extends AnimatorListenerAdapter {
    public final int kind;
    public final AnimationHost owner;
    /**
     * @param kind 0=onAnimationStart, 1=onAnimationEnd
     */
    public AnimatorStateListener(AnimationHost host, int kind) {
        this.kind = kind;
        this.owner = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 1: {
                owner.target.setAnimating(false);
                return;
            }
            default:
                super.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (kind) {
            case 0: {
                owner.target.setAnimating(true);
                return;
            }
            default:
                super.onAnimationStart(animation);
        }
    }
}
