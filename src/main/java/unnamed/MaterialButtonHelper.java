package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.R$attr;
import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

/**
 * Builds the button background as a ripple over an inset layer of a surface shape and a background
 * shape, with a separate shape as ripple mask.
 */
public final class MaterialButtonHelper {

	public final MaterialButton button;

	public int insetLeft;

	public int insetRight;

	public int insetTop;

	public int insetBottom;

	public int strokeWidth;

	public int cornerRadius;

	public PorterDuff.Mode tintMode;

	public ColorStateList backgroundTint;

	public ColorStateList fillColor;

	public ColorStateList rippleColor;

	public ShapeBackgroundDrawable backgroundShape;

	public boolean checkable;

	public RippleDrawable rippleDrawable;

	public ShapeAppearanceModel shapeAppearance;

	public int elevation;

	public boolean drawSurfaceStroke = false;

	public boolean backgroundOverridden = false;

	public boolean checked = false;

	public boolean active = true;

	public MaterialButtonHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearanceModel) {
		this.button = materialButton;
		this.shapeAppearance = shapeAppearanceModel;
	}

	/**
	 * Returns null until the ripple exists; the mask is layer 1, or layer 2 when there are more
	 * than two layers.
	 */
	public final ShapeAppearanceTarget getMaskDrawable() {
		LayerDrawable layerDrawable = this.rippleDrawable;
		if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1) {
			return null;
		}
		if (this.rippleDrawable.getNumberOfLayers() > 2) {
			return (ShapeAppearanceTarget) this.rippleDrawable.getDrawable(2);
		}
		return (ShapeAppearanceTarget) this.rippleDrawable.getDrawable(1);
	}

	public final ShapeBackgroundDrawable getShapeDrawable(boolean surface) {
		LayerDrawable layerDrawable = this.rippleDrawable;
		if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
			return null;
		}
		// Layer 0 is the inset wrapping surface (index 0) and background (index 1); the casts rely
		// on the layout updateBackground builds.
		return (ShapeBackgroundDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!surface ? 1 : 0);
	}

	public final void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
		// Stored first so a later rebuild uses it; then applied to each layer that already exists.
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
		// Old insets are kept so padding moves by the difference, e.g. top inset 6 to 10 with top
		// padding 14 gives 18.
		int oldTop = this.insetTop;
		int oldBottom = this.insetBottom;
		this.insetBottom = bottom;
		this.insetTop = top;
		// The background is rebuilt only when not overridden; padding is adjusted either way.
		if (!this.backgroundOverridden) {
			updateBackground();
		}
		materialButton.setPaddingRelative(paddingStart, paddingTop + (top - oldTop), paddingEnd, paddingBottom + (bottom - oldBottom));
	}

	public final void updateBackground() {
		ShapeBackgroundDrawable drawable = new ShapeBackgroundDrawable(this.shapeAppearance);
		MaterialButton materialButton = this.button;
		drawable.initWithContext(materialButton.getContext());
		DrawableTints.setTintList(drawable, this.backgroundTint);
		PorterDuff.Mode mode = this.tintMode;
		if (mode != null) {
			DrawableTints.setTintMode(drawable, mode);
		}
		// cornerRadius supplies the stroke width and fillColor the stroke color, the same pair
		// updateStroke applies.
		float f = this.cornerRadius;
		ColorStateList colorStateList = this.fillColor;
		ShapeDrawableState state = drawable.state;
		state.strokeWidth = f;
		drawable.invalidateSelf();
		// State change runs only when the color object differs, so drawable state is not refreshed
		// needlessly.
		if (state.strokeColor != colorStateList) {
			state.strokeColor = colorStateList;
			drawable.onStateChange(drawable.getState());
		}
		// Layer drawn beneath the background, tinted transparent
		ShapeBackgroundDrawable surfaceDrawable = new ShapeBackgroundDrawable(this.shapeAppearance);
		surfaceDrawable.setTint(0);
		float f2 = this.cornerRadius;
		// The surface stroke takes colorSurface only when drawSurfaceStroke is set; otherwise 0
		// makes it transparent.
		int surfaceColor = this.drawSurfaceStroke ? ThemeColors.resolve(materialButton, R$attr.colorSurface) : 0;
		ShapeDrawableState surfaceState = surfaceDrawable.state;
		surfaceState.strokeWidth = f2;
		surfaceDrawable.invalidateSelf();
		ColorStateList valueOf = ColorStateList.valueOf(surfaceColor);
		if (surfaceState.strokeColor != valueOf) {
			surfaceState.strokeColor = valueOf;
			surfaceDrawable.onStateChange(surfaceDrawable.getState());
		}
		ShapeBackgroundDrawable maskDrawable = new ShapeBackgroundDrawable(this.shapeAppearance);
		this.backgroundShape = maskDrawable;
		// -1 is opaque white; the mask only needs opaque pixels to bound the ripple.
		DrawableTints.setTint(maskDrawable, -1);
		RippleDrawable rippleDrawable = new RippleDrawable(RippleColors.toRippleColors(this.rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[]{surfaceDrawable, drawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.backgroundShape);
		this.rippleDrawable = rippleDrawable;
		materialButton.setInternalBackground(rippleDrawable);
		ShapeBackgroundDrawable background = getShapeDrawable(false);
		if (background != null) {
			background.setElevation(this.elevation);
			// The background takes the button's current drawable state so it matches right away.
			background.setState(materialButton.getDrawableState());
		}
	}

	/**
	 * Reapplies stroke width and colors to existing layers without rebuilding; does nothing before
	 * updateBackground, and the surface is only updated when a background exists.
	 */
	public final void updateStroke() {
		int i = 0;
		ShapeBackgroundDrawable background = getShapeDrawable(false);
		ShapeBackgroundDrawable surface = getShapeDrawable(true);
		if (background != null) {
			float f = this.cornerRadius;
			ColorStateList colorStateList = this.fillColor;
			ShapeDrawableState state = background.state;
			state.strokeWidth = f;
			background.invalidateSelf();
			if (state.strokeColor != colorStateList) {
				state.strokeColor = colorStateList;
				background.onStateChange(background.getState());
			}
			if (surface != null) {
				float f2 = this.cornerRadius;
				if (this.drawSurfaceStroke) {
					i = ThemeColors.resolve(this.button, R$attr.colorSurface);
				}
				ShapeDrawableState surfaceState = surface.state;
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
