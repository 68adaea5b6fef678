/*
 * Static helpers that give the padding a card shadow needs around its content.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class CardShadowDrawable extends Drawable {

    public static final double COS_45 = Math.cos(Math.toRadians(45.0));


    /**
     * Vertical padding is 1.5 times the shadow, and corner padding adds (1 − cos 45°)·radius.
     * Shadow 4 and radius 10 give 6 + 2.93 = 8.93 vertically and 6.93 horizontally.
     */
    public static float calculateVerticalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return addPaddingForCorners ? (float)((1.0 - COS_45) * (double)cornerRadius + maxShadowSize * 1.5f) : maxShadowSize * 1.5f;
    }

    public static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return addPaddingForCorners ? (float)((1.0 - COS_45) * (double)cornerRadius + (double)maxShadowSize) : maxShadowSize;
    }
}
