/*
 * Wraps two platform factory calls: one stacks a background and a foreground drawable into an
 * AdaptiveIconDrawable, the other builds an Icon from an adaptive bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

public abstract class AdaptiveIconHelper {
	public static Drawable makeAdaptiveDrawable(Drawable background, Drawable foreground) {
		return new AdaptiveIconDrawable(background, foreground);
	}

	public static Icon createAdaptiveIcon(Bitmap bitmap) {
		return Icon.createWithAdaptiveBitmap(bitmap);
	}
}
