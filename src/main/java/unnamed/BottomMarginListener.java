/*
 * Window-insets listener that sets the view's bottom margin to a fixed base plus the system-bar
 * bottom inset.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Keeps a bar above the navigation bar: its bottom margin is its own margin plus the inset. */
public final class BottomMarginListener implements OnApplyWindowInsetsListener {
    /**
     * Margin in pixels before the inset; kept apart so repeated insets never stack, e.g. base 16
     * and inset 48 always give 64.
     */
    public final int baseMargin;

    public BottomMarginListener(int baseMargin) {
        this.baseMargin = baseMargin;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // The view's layout params must be MarginLayoutParams or the cast throws.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int margin = baseMargin + bars.bottom;
        // Skipping an equal value avoids a new layout pass every time insets are sent again.
        if (lp.bottomMargin != margin) {
            lp.bottomMargin = margin;
            view.setLayoutParams(lp);
        }
        // Insets are returned unconsumed, so children still receive them.
        return insets;
    }
}
