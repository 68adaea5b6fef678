/*
 * Chooses an insets-animation implementation at construction: API 30 and up wraps a platform
 * animation built from the same types, interpolator and duration, and older levels use the base
 * implementation.
 */
package unnamed;

import android.os.Build;
import android.view.animation.Interpolator;

public final class AnimationControllerCompat {

    public InsetsAnimationImpl animation;

    public AnimationControllerCompat(int types, Interpolator interpolator, long duration) {
        super();
        if (Build.VERSION.SDK_INT >= 30) {
            animation = new InsetsAnimationImpl30(PlatformApiHelper.newInsetsAnimation(types, interpolator, duration));
        } else {
            animation = new InsetsAnimationImplBase(types, interpolator, duration);
        }
    }
}
