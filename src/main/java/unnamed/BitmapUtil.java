/*
 * Forwards the circle mask, rounded corners, badge count and VIP level name to CryptoUtils, and
 * turns any Drawable into a Bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * Bitmap and image-view helpers; the view ones share CryptoUtils' implementation.
 */
public final class BitmapUtil {

    public static void prepareAvatar(View view) {
        CryptoUtils.applyCircleMask(view);
    }

    public static void roundCorners(View view, float radiusDp) {
        CryptoUtils.roundCorners(view, radiusDp);
    }

    public static void setBadgeCount(TextView badge, int count) {
        CryptoUtils.setBadge(badge, count);
    }

    public static String getVipLevelName(Context context, int vipLevel) {
        return CryptoUtils.vipLevelName(context, vipLevel);
    }

    /**
     * Draws the drawable at its intrinsic size (at least 1x1 pixel).
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable that already holds a bitmap returns that bitmap directly, with no
        // redraw.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, so the size is clamped to 1; createBitmap
        // rejects zero or negative sizes.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable keeps these bounds after the call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
