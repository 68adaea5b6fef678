/*
 * Builds and updates a MaterialButton's background as a ripple over an inset two-layer stack, with
 * a surface shape below and the tinted background shape on top, plus a separate shape used as the
 * ripple mask. updateBackground rebuilds the whole stack from the stored fields. The getters dig
 * the layers back out by index, so setShapeAppearance and updateStroke only reach the shapes after
 * a build and depend on that layer order. Inset changes rebuild the background unless it was
 * overridden, and shift the padding by the change.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

import java.util.WeakHashMap;

public final class MaterialButtonHelper {

	public final MaterialButton button;

	public int insetLeft;

	public int insetRight;

	public int insetTop;

	public int insetBottom;

	public int strokeWidth;

	/**
	 * Used as the stroke width of both shape layers.
	 */
	public int cornerRadius;

	public PorterDuff.Mode tintMode;

	public ColorStateList backgroundTint;

	/**
	 * Stroke color of the background layer.
	 */
	public ColorStateList fillColor;

	public ColorStateList rippleColor;

	/**
	 * The ripple mask shape, tinted opaque white (-1).
	 */
	public MaterialShapeDrawable backgroundShape;

	public boolean checkable;

	public RippleDrawable rippleDrawable;

	public ShapeAppearanceModel shapeAppearance;

	public int elevation;

	/**
	 * When true, the surface layer's stroke takes the theme's colorSurface; otherwise the stroke
	 * is transparent.
	 */
	public boolean drawSurfaceStroke = false;

	/**
	 * When set, inset changes keep the current background instead of rebuilding it.
	 */
	public boolean backgroundOverridden = false;

	public boolean checked = false;

	public boolean active = true;

	public MaterialButtonHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearanceModel) {
		this.button = materialButton;
		this.shapeAppearance = shapeAppearanceModel;
	}

	/**
	 * The ripple's layer 0 is the inset stack; the mask is layer 1, or layer 2 when there are more
	 * than two layers; with fewer than two layers there is none, and this returns null.
	 */
	public final Shapeable getMaskDrawable() {
		LayerDrawable layerDrawable = this.rippleDrawable;
		if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1) {
			return null;
		}
		if (this.rippleDrawable.getNumberOfLayers() > 2) {
			return (Shapeable) this.rippleDrawable.getDrawable(2);
		}
		return (Shapeable) this.rippleDrawable.getDrawable(1);
	}

	/**
	 * Unwraps layer 0's inset to the inner LayerDrawable and picks index 0 for the surface layer
	 * or 1 for the background layer, the order in which updateBackground adds them.
	 */
	public final MaterialShapeDrawable getShapeDrawable(boolean surface) {
		LayerDrawable layerDrawable = this.rippleDrawable;
		if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
			return null;
		}
		return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!surface ? 1 : 0);
	}

	/**
	 * Applies the shape to each layer that exists; before the first build only the field changes,
	 * and the next build picks it up.
	 */
	public final void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
		this.shapeAppearance = shapeAppearanceModel;
		if (getShapeDrawable(false) != null) {
			getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
		}
		if (getShapeDrawable(true) != null) {
			getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
		}
		if (getMaskDrawable() != null) {
			getMaskDrawable().setShapeAppearanceModel(shapeAppearanceModel);
		}
	}

	public final void setVerticalInsets(int top, int bottom) {
		WeakHashMap viewTags = ViewTags.views;
		MaterialButton materialButton = this.button;
		int paddingStart = materialButton.getPaddingStart();
		int paddingTop = materialButton.getPaddingTop();
		int paddingEnd = materialButton.getPaddingEnd();
		int paddingBottom = materialButton.getPaddingBottom();
		// The old insets are read before the fields change, because the padding delta needs them.
		int oldTop = this.insetTop;
		int oldBottom = this.insetBottom;
		this.insetBottom = bottom;
		this.insetTop = top;
		if (!this.backgroundOverridden) {
			updateBackground();
		}
		// Padding moves by the inset change: raising the top inset from 6 to 10 adds 4 to the top
		// padding.
		materialButton.setPaddingRelative(paddingStart, paddingTop + (top - oldTop), paddingEnd, paddingBottom + (bottom - oldBottom));
	}

	/**
	 * Each call creates new drawables and replaces the button's background, so layer references
	 * taken earlier no longer belong to it.
	 */
	public final void updateBackground() {
		MaterialShapeDrawable drawable = new MaterialShapeDrawable(this.shapeAppearance);
		MaterialButton materialButton = this.button;
		drawable.initWithContext(materialButton.getContext());
		DrawableCompat.setTintList(drawable, this.backgroundTint);
		PorterDuff.Mode mode = this.tintMode;
		if (mode != null) {
			DrawableCompat.setTintMode(drawable, mode);
		}
		float f = this.cornerRadius;
		ColorStateList colorStateList = this.fillColor;
		MaterialShapeDrawable.MaterialShapeDrawableState state = drawable.state;
		state.strokeWidth = f;
		// The stroke width is written into the shape state directly, so invalidateSelf forces a
		// redraw, and onStateChange re-resolves the stroke color when it changes.
		drawable.invalidateSelf();
		if (state.strokeColor != colorStateList) {
			state.strokeColor = colorStateList;
			drawable.onStateChange(drawable.getState());
		}
		// Layer drawn beneath the background, tinted transparent
		MaterialShapeDrawable surfaceDrawable = new MaterialShapeDrawable(this.shapeAppearance);
		// The surface layer's fill is transparent; only its stroke can show.
		surfaceDrawable.setTint(0);
		float f2 = this.cornerRadius;
		int surfaceColor = this.drawSurfaceStroke ? MaterialColors.resolve(materialButton, R.attr.colorSurface) : 0;
		MaterialShapeDrawable.MaterialShapeDrawableState surfaceState = surfaceDrawable.state;
		surfaceState.strokeWidth = f2;
		surfaceDrawable.invalidateSelf();
		ColorStateList valueOf = ColorStateList.valueOf(surfaceColor);
		if (surfaceState.strokeColor != valueOf) {
			surfaceState.strokeColor = valueOf;
			surfaceDrawable.onStateChange(surfaceDrawable.getState());
		}
		MaterialShapeDrawable maskDrawable = new MaterialShapeDrawable(this.shapeAppearance);
		this.backgroundShape = maskDrawable;
		DrawableCompat.setTint(maskDrawable, -1);
		// The insets shrink only the visible layers; the mask shape is passed in without an inset.
		RippleDrawable rippleDrawable = new RippleDrawable(RippleUtils.toRippleColors(this.rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[]{surfaceDrawable, drawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.backgroundShape);
		this.rippleDrawable = rippleDrawable;
		materialButton.setInternalBackground(rippleDrawable);
		// Elevation and the button's current drawable state go onto the new background layer, read
		// back through the getter.
		MaterialShapeDrawable background = getShapeDrawable(false);
		if (background != null) {
			background.setElevation(this.elevation);
			background.setState(materialButton.getDrawableState());
		}
	}

	/**
	 * Restyles the strokes in place on the existing layers without rebuilding; it does nothing
	 * before a build, and the surface layer is touched only when the background layer exists.
	 */
	public final void updateStroke() {
		int i = 0;
		MaterialShapeDrawable background = getShapeDrawable(false);
		MaterialShapeDrawable surface = getShapeDrawable(true);
		if (background != null) {
			float f = this.cornerRadius;
			ColorStateList colorStateList = this.fillColor;
			MaterialShapeDrawable.MaterialShapeDrawableState state = background.state;
			state.strokeWidth = f;
			background.invalidateSelf();
			if (state.strokeColor != colorStateList) {
				state.strokeColor = colorStateList;
				background.onStateChange(background.getState());
			}
			if (surface != null) {
				float f2 = this.cornerRadius;
				if (this.drawSurfaceStroke) {
					i = MaterialColors.resolve(this.button, R.attr.colorSurface);
				}
				MaterialShapeDrawable.MaterialShapeDrawableState surfaceState = surface.state;
				surfaceState.strokeWidth = f2;
				surface.invalidateSelf();
				ColorStateList valueOf = ColorStateList.valueOf(i);
				if (surfaceState.strokeColor != valueOf) {
					surfaceState.strokeColor = valueOf;
					surface.onStateChange(surface.getState());
				}
			}
		}
	}
}
