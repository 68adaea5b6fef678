/*
 * Shows text upper-cased with the stored locale as a view transformation; focus changes are
 * ignored and null source text stays null.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public final class AllCapsTransformationMethod implements TransformationMethod {

    public Locale locale;

    @Override
    public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {

    }

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        CharSequence result = null;
        if (source != null) {
            // The locale field must be assigned before use, since String.toUpperCase throws on a
            // null locale.
            result = source.toString().toUpperCase(this.locale);
        }
        return result;
    }
}
