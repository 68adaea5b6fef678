/*
 * Reads two TextView settings through ReflectionUtil.getField by method name, passing
 * FIRSTSTRONG_LTR and FALSE as the fallback values, and copies the text direction onto a
 * StaticLayout.Builder.
 */
package unnamed;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextViewHelper {

    public void applyTextDirection(StaticLayout.Builder builder, TextView textView) {
        TextDirectionHeuristic textDir =
                (TextDirectionHeuristic) ReflectionUtil.getField(textView,
                        "getTextDirectionHeuristic", TextDirectionHeuristics.FIRSTSTRONG_LTR);
        builder.setTextDirection(textDir);
    }

    public boolean isHorizontallyScrolling(TextView textView) {
        // The result is unboxed to a primitive boolean before it is returned.
        return (Boolean) ReflectionUtil.getField(textView, "getHorizontallyScrolling", Boolean.FALSE);
    }
}
