/*
 * TextView that, after applying a text appearance, reads a line height from the same appearance
 * style and applies it, but only when a theme flag allows this. resolveDimension tries the given
 * attributes in order and returns the first usable pixel size, following theme references.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;

public final class LineHeightTextView extends AppCompatTextView {

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // The appearance has already been applied at this point; only the extra line-height step
        // is skipped.
        if (!StringUtils.resolveBoolean(context, true, R.attr.textAppearanceLineHeightEnabled)) {
            return;
        }
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);
        // android:lineHeight is tried before lineHeight, so a usable value in the first wins.
        int resolveDimension = resolveDimension(getContext(), obtainStyledAttributes, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
        // Recycled only after the value is read; the TypedArray must not be used after this.
        obtainStyledAttributes.recycle();
        // -1 means neither attribute gave a size, and the current line height stays unchanged.
        if (resolveDimension >= 0) {
            setLineHeight(resolveDimension);
        }
    }

    // Returns the first non-negative pixel size among the given attributes, resolving theme references.
    public static int resolveDimension(Context context, TypedArray attrs, int... attrIds) {
        int dimension = -1;
        // The loop stops as soon as a non-negative size is found; an empty attrIds returns -1.
        for (int index = 0; index < attrIds.length && dimension < 0; index++) {
            int attrId = attrIds[index];
            TypedValue typedValue = new TypedValue();
            // Type 2 is TypedValue.TYPE_ATTRIBUTE: data holds an attribute id, which is resolved
            // against the theme. For example, a ?attr reference to 20dp at density 2 gives 40.
            if (attrs.getValue(attrId, typedValue) && typedValue.type == 2) {
                TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                dimension = obtainStyledAttributes.getDimensionPixelSize(0, -1);
                obtainStyledAttributes.recycle();
            } else {
                // A direct dimension, or -1 when the attribute is absent.
                dimension = attrs.getDimensionPixelSize(attrId, -1);
            }
        }
        return dimension;
    }
}
