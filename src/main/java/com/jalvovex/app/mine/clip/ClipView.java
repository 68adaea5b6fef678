/*
 * Draws the crop overlay: a translucent dark fill over everything outside a centered square, then
 * a thin border around that square. The square's side is the view width minus borderDistance on
 * each side. ClipImageView computes its frame with the same 36dp margin, so the image bounds line
 * up with this outline.
 */
package com.jalvovex.app.mine.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 36dp converted to pixels; at density 3 this is 108.
     */
    public final int borderDistance =
            Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources()
                    .getDisplayMetrics()));

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * @return 裁剪框线到视图边的距离（36dp 转 px）
     */
    public int getBorderDistance() {
        return borderDistance;
    }

    /**
     * @return 方形取景区边长（两侧各留 borderDistance）
     */
    public int getBorderLength() {
        // Clamped at 0, so a view narrower than two margins yields an empty square rather than a
        // negative one.
        return Math.max(0, getWidth() - borderDistance * 2);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int selfWidth = getWidth();
        final int selfHeight = getHeight();

        final int length = getBorderLength();
        // Example: a 1080x1920 view with borderDistance 108 gives length 864, top 528 and bottom
        // 1392.
        final int top = (selfHeight - length) / 2;
        final int bottom = (selfHeight + length) / 2;
        // 取景框外压暗，便于区分裁剪区
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xaa000000);
        // Four bands: full-width ones above and below the square, and side strips only between top
        // and bottom, so the corners are not painted twice.
        canvas.drawRect(0, 0, selfWidth, top, paint);
        canvas.drawRect(0, bottom, selfWidth, selfHeight, paint);
        canvas.drawRect(0, top, borderDistance, bottom, paint);
        canvas.drawRect(selfWidth - borderDistance, top, selfWidth, bottom, paint);

        // 描线边框与取景框对齐
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffc9a25a);
        // The 1.5dp stroke is centered on the square's edges.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                getResources().getDisplayMetrics()));
        canvas.drawRect(borderDistance, top, selfWidth - borderDistance, bottom, paint);
    }
}
