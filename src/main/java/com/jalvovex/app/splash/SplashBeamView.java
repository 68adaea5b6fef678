/*
 * Draws one slanted, soft-edged band of light whose horizontal position and opacity are set from
 * outside through setBeamLeft and setBeamAlpha. Each setter stores its value and invalidates only
 * on a change. onDraw paints a tall rectangle filled with a horizontal gradient that is
 * transparent at both edges, moved to beamLeft and sheared by beamSkew. The gradient shader is
 * cached and rebuilt only when the beam's width in pixels changes.
 */
package com.jalvovex.app.splash;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public final class SplashBeamView extends View {
    /**
     * A horizontal shear of about -0.325, so each pixel down shifts the band about a third of a
     * pixel left.
     */
    public static final float beamSkew = (float) Math.tan(Math.toRadians(-18.0));

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public LinearGradient gradient;
    /**
     * -1 marks that no shader has been built yet.
     */
    public int gradientWidth = -1;
    public float beamLeft;
    public float beamAlpha;

    public SplashBeamView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public SplashBeamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public float getBeamLeft() {
        return beamLeft;
    }

    public void setBeamLeft(float beamLeft) {
        // A repeated equal value causes no redraw.
        if (this.beamLeft == beamLeft) {
            return;
        }
        this.beamLeft = beamLeft;
        invalidate();
    }

    public float getBeamAlpha() {
        return beamAlpha;
    }

    public void setBeamAlpha(float beamAlpha) {
        // The value is clamped to 0..1, so 1.4 becomes 1 and -0.2 becomes 0.
        float next = Math.max(0f, Math.min(1f, beamAlpha));
        if (this.beamAlpha == next) {
            return;
        }
        this.beamAlpha = next;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Alphas this small would round to a paint alpha of 0, so drawing is skipped, as it is
        // before layout gives the view a size.
        if (beamAlpha <= 0.001f || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        float w = getWidth();
        float h = getHeight();
        // On a 1000x2000 view the beam is 360 wide and 2800 tall and starts 400 above the top, so
        // it overhangs both edges; once sheared, its bottom sits about 910 pixels left of its top.
        float beamWidth = w * 0.36f;
        float beamHeight = h * 1.4f;
        float beamTop = h * -0.2f;

        // Rebuild the gradient only when the beam width changes.
        int shaderWidth = (int) Math.ceil(beamWidth);
        if (shaderWidth > 0 && (gradient == null || gradientWidth != shaderWidth)) {
            gradientWidth = shaderWidth;
            gradient = new LinearGradient(
                    0f,
                    0f,
                    gradientWidth,
                    0f,
                    new int[]{0, 0x47D4AF6A, 0},
                    new float[]{0f, 0.5f, 1f},
                    Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }

        int saveCount = canvas.save();
        canvas.translate(beamLeft, beamTop);
        // The skew comes after the translate, so the shear pivots on the beam's own top-left
        // corner.
        canvas.skew(beamSkew, 0f);
        // An alpha of 0.5 gives a paint alpha of round(127.5) = 128.
        paint.setAlpha(Math.round(beamAlpha * 255f));
        canvas.drawRect(0f, 0f, beamWidth, beamHeight, paint);
        // This undoes the translate and skew so later drawing on the canvas is unaffected.
        canvas.restoreToCount(saveCount);
    }
}
