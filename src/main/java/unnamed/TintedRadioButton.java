/*
 * Radio button that can tint its button with colors built from Material theme attributes. A
 * four-entry state list pairs enabled or disabled with checked or unchecked.
 * getMaterialThemeColorsTintList builds the matching ColorStateList on first use and caches it.
 * setUseMaterialThemeColors applies or clears that tint through CompoundButtonCompat.
 * onAttachedToWindow reapplies it when the flag is set but no tint is present.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;

public final class TintedRadioButton extends AppCompatRadioButton {

    public static final int[][] stateList;

    public static final int defaultStyleRes;

    public ColorStateList tintList;

    public boolean useMaterialThemeColors;

    static {
        // Each entry pairs with colors at the same index; a ColorStateList uses the first entry
        // that matches, and a negated attribute means that state is absent.
        stateList = new int[][]{
                new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
        };
        defaultStyleRes = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
    }

    public TintedRadioButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached, so theme colors are read only on the first call.
        if (this.tintList == null) {
            int[] colors = new int[(stateList.length)];
            int controlActivatedThemeAttr = ArraySetIndex.resolveColor(this, R.attr.colorControlActivated);
            int colorOnSurfaceThemeAttr = ArraySetIndex.resolveColor(this, R.attr.colorOnSurface);
            int colorSurfaceThemeAttr = ArraySetIndex.resolveColor(this, R.attr.colorSurface);
            colors[0] = ArraySetIndex.blend(colorSurfaceThemeAttr, 1.0f, controlActivatedThemeAttr);
            colors[1] = ArraySetIndex.blend(colorSurfaceThemeAttr, 0.54f, colorOnSurfaceThemeAttr);
            // The disabled checked and disabled unchecked states get the same color.
            colors[2] = ArraySetIndex.blend(colorSurfaceThemeAttr, 0.38f, colorOnSurfaceThemeAttr);
            colors[3] = ArraySetIndex.blend(colorSurfaceThemeAttr, 0.38f, colorOnSurfaceThemeAttr);
            this.tintList = new ColorStateList(stateList, colors);
        }
        return this.tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tint is reapplied only when none is present, so an existing button tint is left
        // alone.
        if (this.useMaterialThemeColors && CompoundButtonCompat.get(this) == null) {
            this.setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.set(this, this.getMaterialThemeColorsTintList());
            return;
        }
        // Turning the flag off clears the tint entirely rather than restoring any earlier one.
        CompoundButtonCompat.set(this, null);
    }
}
