/*
 * Receives the result of an asynchronous font load and applies it to a TextView held weakly, so
 * the view can be collected while the load is pending. On API 28 and later with a weight other
 * than -1, the font is first re-created at that weight, and it is italic when style bit 2 is set.
 * The result is applied only while the helper's asyncFontPending flag is true. The font is posted
 * to run later on the view's thread if the view is attached, or applied immediately otherwise. A
 * failed load is ignored.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.lang.ref.WeakReference;

public final class TypefaceCallback extends ResourcesCompat.FontCallback {
    public final CompoundDrawablesHelper holder;
    public final int fontStyle;
    public final int fontWeight;
    public final WeakReference textViewRef;
    public TypefaceCallback(CompoundDrawablesHelper helper, int weight, int style, WeakReference weakReference) {
        this.holder = helper;
        this.fontWeight = weight;
        this.fontStyle = style;
        this.textViewRef = weakReference;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        CompoundDrawablesHelper trackedHelper = this.holder;
        int forcedStyle = this.fontStyle;
        int weight = this.fontWeight;
        Typeface tf = typeface;
        if (Build.VERSION.SDK_INT >= 28 && weight != -1) {
            tf = TypefaceApi28.create(
                    typeface, weight, (forcedStyle & 2) != 0);
        }
        if (trackedHelper.asyncFontPending) {
            trackedHelper.fontTypeface = tf;
            TextView tv = (TextView) textViewRef.get();
            if (tv != null) {
                if (tv.isAttachedToWindow()) {
                    // The helper's current style is applied, not the fontStyle this callback was
                    // created with.
                    tv.post(new TypefaceApplier(tv, tf, trackedHelper.style));
                } else {
                    CompoundDrawablesHelper.applyTypeface(tv, tf, trackedHelper.style);
                }
            }
        }
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {}
}
