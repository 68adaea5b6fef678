/*
 * Describes a shape as four corner treatments, four corner sizes and four edge objects, and
 * converts between theme attributes and Material's ShapeAppearanceModel.Builder.
 * createFromAttributes reads the shapeAppearance and overlay style ids from a view's attributes
 * and hands them to createFromStyle. createFromStyle resolves each corner's family and size
 * through fallbacks, using getCornerSize for sizes. toBuilder goes the other way, putting this
 * model's parts into a Builder. isRoundRect tells whether the shape is a plain rounded rectangle.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel.Builder;

public final class ShapeAppearanceModel {
    public CornerSize bottomLeftCornerSize;
    public CornerSize bottomRightCornerSize;
    /**
     * Edge objects; isRoundRect counts the shape as plain only when each one is exactly a
     * MediaHelper.
     */
    public MediaHelper bottomEdge;
    public MediaHelper rightEdge;
    public MediaHelper leftEdge;
    public MediaHelper topEdge;
    public CornerTreatment topLeftCornerTreatment;
    public CornerTreatment topRightCornerTreatment;
    public CornerTreatment bottomRightCornerTreatment;
    public CornerTreatment bottomLeftCornerTreatment;
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;

    /**
     * Default shape: rounded treatments of zero size, which draw square corners, and
     * MediaHelper(0) edges.
     */
    public ShapeAppearanceModel() {
        topLeftCornerTreatment = new RoundedCornerTreatment();
        topRightCornerTreatment = new RoundedCornerTreatment();
        bottomRightCornerTreatment = new RoundedCornerTreatment();
        bottomLeftCornerTreatment = new RoundedCornerTreatment();
        topLeftCornerSize = new ConstantCornerSize(0.0f);
        topRightCornerSize = new ConstantCornerSize(0.0f);
        bottomRightCornerSize = new ConstantCornerSize(0.0f);
        bottomLeftCornerSize = new ConstantCornerSize(0.0f);
        topEdge = new MediaHelper(0);
        rightEdge = new MediaHelper(0);
        bottomEdge = new MediaHelper(0);
        leftEdge = new MediaHelper(0);
    }

    public static Builder createFromStyle(Context context, int defaultStyle, int overlayThemeOverlayId, ConstantCornerSize constantCornerSize) {
        Context themedContext = new ContextThemeWrapper(context, defaultStyle);
        // An overlay id of 0 means none; otherwise the overlay is layered over the base style, so
        // its attributes win.
        if (overlayThemeOverlayId != 0) {
            themedContext = new ContextThemeWrapper(themedContext, overlayThemeOverlayId);
        }
        TypedArray typedArray = themedContext.obtainStyledAttributes(R.styleable.ShapeAppearance);
        Builder shapeAppearanceBuilder;
        try {
            // Each corner's family falls back to cornerFamily, which itself defaults to 0, so a
            // style that sets only cornerFamily applies it to all four corners.
            int defaultCornerFamily = typedArray.getInt(R.styleable.ShapeAppearance_cornerFamily, 0);
            int cornerFamilyTopLeft = typedArray.getInt(R.styleable.ShapeAppearance_cornerFamilyTopLeft, defaultCornerFamily);
            int cornerFamilyTopRight = typedArray.getInt(R.styleable.ShapeAppearance_cornerFamilyTopRight, defaultCornerFamily);
            int cornerFamilyBottomRight = typedArray.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomRight, defaultCornerFamily);
            int cornerFamilyBottomLeft = typedArray.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomLeft, defaultCornerFamily);
            // Sizes use the same fallback chain: corner-specific size, then cornerSize, then the
            // caller's default. For example, cornerSize 8dp with cornerSizeTopLeft 16dp gives 16dp
            // at top-left and 8dp at the other three corners.
            CornerSize defaultCornerSize = getCornerSize(typedArray, R.styleable.ShapeAppearance_cornerSize, constantCornerSize);
            CornerSize topLeftCornerSize = getCornerSize(typedArray, R.styleable.ShapeAppearance_cornerSizeTopLeft, defaultCornerSize);
            CornerSize topRightCornerSize = getCornerSize(typedArray, R.styleable.ShapeAppearance_cornerSizeTopRight, defaultCornerSize);
            CornerSize bottomRightCornerSize = getCornerSize(typedArray, R.styleable.ShapeAppearance_cornerSizeBottomRight, defaultCornerSize);
            CornerSize bottomLeftCornerSize = getCornerSize(typedArray, R.styleable.ShapeAppearance_cornerSizeBottomLeft, defaultCornerSize);
            shapeAppearanceBuilder = new Builder();
            // Each family int is turned into a treatment by AppStats.createTreatment.
            shapeAppearanceBuilder.topLeftCornerTreatment = AppStats.createTreatment(cornerFamilyTopLeft);
            shapeAppearanceBuilder.topLeftCornerSize = topLeftCornerSize;
            shapeAppearanceBuilder.topRightCornerTreatment = AppStats.createTreatment(cornerFamilyTopRight);
            shapeAppearanceBuilder.topRightCornerSize = topRightCornerSize;
            shapeAppearanceBuilder.bottomRightCornerTreatment = AppStats.createTreatment(cornerFamilyBottomRight);
            shapeAppearanceBuilder.bottomRightCornerSize = bottomRightCornerSize;
            shapeAppearanceBuilder.bottomLeftCornerTreatment = AppStats.createTreatment(cornerFamilyBottomLeft);
            shapeAppearanceBuilder.bottomLeftCornerSize = bottomLeftCornerSize;
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            typedArray.recycle();
        }
        return shapeAppearanceBuilder;
    }

    public static Builder createFromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Corners that no style sizes fall back to zero.
        ConstantCornerSize defaultCornerSize = new ConstantCornerSize(0.0f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaterialShape, defStyleAttr, defStyleRes);
        int resourceId = typedArray.getResourceId(R.styleable.MaterialShape_shapeAppearance, 0);
        int overlayResourceId = typedArray.getResourceId(R.styleable.MaterialShape_shapeAppearanceOverlay, 0);
        // Only the two style ids are needed, so this array is recycled before the styles
        // themselves are read.
        typedArray.recycle();
        return createFromStyle(context, resourceId, overlayResourceId, defaultCornerSize);
    }

    public static CornerSize getCornerSize(TypedArray a, int index, CornerSize defaultValue) {
        // peekValue does not substitute a default, so an absent attribute gives null and
        // defaultValue is returned.
        TypedValue peekValue = a.peekValue(index);
        if (peekValue != null) {
            // TypedValue.TYPE_DIMENSION
            if (peekValue.type == 5) {
                // Dimensions become whole pixels for the current display metrics; for example, 8dp
                // at density 2.0 gives 16.
                return new ConstantCornerSize(TypedValue.complexToDimensionPixelSize(peekValue.data, a.getResources().getDisplayMetrics()));
            }
            // TypedValue.TYPE_FRACTION
            if (peekValue.type == 6) {
                // With base and parent both 1.0, a value of "50%" yields 0.5 for the relative
                // size.
                return new RelativeCornerSize(peekValue.getFraction(1.0f, 1.0f));
            }
        }
        // Any other value type, such as a plain integer or a color, falls back to the default.
        return defaultValue;
    }

    public final boolean isRoundRect(RectF bounds) {
        // Edge classes are compared by equality, so a subclass of MediaHelper makes the shape not
        // plain.
        boolean z = this.leftEdge.getClass().equals(MediaHelper.class) && this.rightEdge.getClass().equals(MediaHelper.class) && this.topEdge.getClass().equals(MediaHelper.class) && this.bottomEdge.getClass().equals(MediaHelper.class);
        float cornerSize = this.topLeftCornerSize.getCornerSize(bounds);
        // Sizes are compared after resolving against these bounds, so different CornerSize kinds
        // still match when they give equal values; treatments are checked with instanceof, so
        // subclasses count. Sizes 8,8,8,8 with rounded treatments give true, and 8,8,8,4 gives
        // false.
        return z && (this.topRightCornerSize.getCornerSize(bounds) == cornerSize && this.bottomLeftCornerSize.getCornerSize(bounds) == cornerSize && this.bottomRightCornerSize.getCornerSize(bounds) == cornerSize) && ((this.topRightCornerTreatment instanceof RoundedCornerTreatment) && (this.topLeftCornerTreatment instanceof RoundedCornerTreatment) && (this.bottomRightCornerTreatment instanceof RoundedCornerTreatment) && (this.bottomLeftCornerTreatment instanceof RoundedCornerTreatment));
    }

    public final Builder toBuilder() {
        // The builder receives references, not copies, so it shares this model's treatment, size
        // and edge objects.
        Builder shapeAppearanceBuilder = new Builder(0);
        shapeAppearanceBuilder.topLeftCornerTreatment = this.topLeftCornerTreatment;
        shapeAppearanceBuilder.topRightCornerTreatment = this.topRightCornerTreatment;
        shapeAppearanceBuilder.bottomRightCornerTreatment = this.bottomRightCornerTreatment;
        shapeAppearanceBuilder.bottomLeftCornerTreatment = this.bottomLeftCornerTreatment;
        shapeAppearanceBuilder.topLeftCornerSize = this.topLeftCornerSize;
        shapeAppearanceBuilder.topRightCornerSize = this.topRightCornerSize;
        shapeAppearanceBuilder.bottomRightCornerSize = this.bottomRightCornerSize;
        shapeAppearanceBuilder.bottomLeftCornerSize = this.bottomLeftCornerSize;
        shapeAppearanceBuilder.topEdge = this.topEdge;
        shapeAppearanceBuilder.rightEdge = this.rightEdge;
        shapeAppearanceBuilder.bottomEdge = this.bottomEdge;
        shapeAppearanceBuilder.leftEdge = this.leftEdge;
        return shapeAppearanceBuilder;
    }

    // Leaves all fields unset
    public ShapeAppearanceModel(int flag) {
    }
}
