/*
 * Draws a square 3x3 dot grid and turns a drag across it into an ordered string of dot numbers.
 * onSizeChanged places the dots from the view width, and onTouchEvent feeds each touch point to
 * selectDotAt. selectDotAt appends dots to selectedDots and marks them in visited, filling in any
 * middle dot that was jumped over. On release, a non-empty path is handed to callback and the view
 * disables itself. onDraw paints straight from this shared state, and callers clear it with
 * reset() or change isError and enabled directly.
 */
package com.jalvovex.app.mine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalvovex.app.R;

import java.util.ArrayList;

import unnamed.GestureListener;

// 手势密码点阵：3x3 九宫格，拖动连线，拖过的点依次组成密码（如 "129846"）
public class GestureLockView extends View {

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 已拖过的点，1-9 按 行列 顺序编号
    public final ArrayList<Integer> selectedDots = new ArrayList<Integer>();
    /**
     * visited is indexed 1 to 9 with slot 0 unused. Checking it keeps each dot in the path at most
     * once.
     */
    public final boolean[] visited = new boolean[10];
    /**
     * These hold dot centers. They stay zero until onSizeChanged runs.
     */
    public final float[] dotX = new float[10];
    public final float[] dotY = new float[10];

    /**
     * hitRadius is the touch tolerance around a dot, and dotRadius is the drawn size.
     */
    public float dotRadius, hitRadius;
    public float touchX, touchY;

    // 同一直线上两点之间的中间点：连线越过中间点时自动补入
    public static final int[][] middleDots = new int[10][10];
    /**
     * Writing both orders lets the lookup work in either drag direction.
     */
    public static void setMiddleDot(int a, int b, int mid) {
        middleDots[a][b] = mid;
        middleDots[b][a] = mid;
    }

    static {
        // 3x3: 1 2 3 / 4 5 6 / 7 8 9
        setMiddleDot(1, 3, 2); setMiddleDot(1, 7, 4); setMiddleDot(1, 9, 5);
        setMiddleDot(2, 8, 5);
        setMiddleDot(3, 7, 5); setMiddleDot(3, 9, 6);
        setMiddleDot(4, 6, 5);
        setMiddleDot(7, 9, 8);
    }

    public final int baseColor, selectedColor, errorColor;

    public boolean isTouching, isError, enabled = true;
    public GestureListener callback;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedColor = ContextCompat.getColor(context, R.color.gold);
        errorColor = ContextCompat.getColor(context, R.color.comment_liked);
        baseColor = ContextCompat.getColor(context, R.color.text_muted);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // Multiplying by density gives 3 dp lines and 1.5 dp rings at any screen density.
        linePaint.setStrokeWidth(3.0f * getResources().getDisplayMetrics().density);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(1.5f * getResources().getDisplayMetrics().density);
        fillPaint.setStyle(Paint.Style.FILL);
        setClickable(true);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the width is used because onMeasure makes the view square. For example, w=300 gives
        // cell 100, hitRadius 28 and dotRadius 8, with dot 5 at (150,150) and dot 3 at (250,50).
        float cell = w / 3f;
        hitRadius = cell * 0.28f;
        dotRadius = cell * 0.08f;
        for (int i = 1; i <= 9; i++) {
            int col = (i - 1) % 3, row = (i - 1) / 3;
            dotX[i] = col * cell + cell / 2f;
            dotY[i] = row * cell + cell / 2f;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored and the height is forced equal to the width.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!enabled) return true;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new press clears the previous path and any error state. A press that lands
                // between dots selects nothing, but later moves can still pick up dots.
                reset();
                isTouching = true;
                touchX = x; touchY = y;
                selectDotAt(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                touchX = x; touchY = y;
                selectDotAt(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                invalidate();
                // An empty drag reports nothing, and so does a missing callback. In both cases the
                // view stays enabled.
                if (!selectedDots.isEmpty() && callback != null) {
                    enabled = false;  // 松手后锁住手势，等调用方处理完再重置
                    StringBuilder sb = new StringBuilder();
                    // Each dot adds one digit, so the path 1, 2, 3, 6 becomes "1236".
                    for (Integer d : selectedDots) sb.append(d.intValue());
                    callback.onGesture(sb.toString());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public final void selectDotAt(float x, float y) {
        int hit = 0;
        // Circles of radius 0.28 cell sit one cell apart, so they never overlap and at most one
        // dot can match.
        for (int i = 1; i <= 9; i++) {
            float dx = x - dotX[i], dy = y - dotY[i];
            if (dx * dx + dy * dy <= hitRadius * hitRadius) { hit = i; break; }
        }
        // Touches outside every circle, and dots already in the path, are ignored.
        if (hit <= 0 || visited[hit]) return;
        // 越过上一点与当前点之间的中间点时补入中间点，拖得再快也不漏"跳点"
        if (!selectedDots.isEmpty()) {
            int last = selectedDots.get(selectedDots.size() - 1);
            // Example: with last=1 and hit=3, mid=2 is added first to give [1,2,3]. If 2 was
            // already used, the path passes over it and gets only 3.
            int mid = middleDots[last][hit];
            if (mid > 0 && !visited[mid]) {
                visited[mid] = true;
                selectedDots.add(mid);
            }
        }
        visited[hit] = true;
        selectedDots.add(hit);
    }

    public final void reset() {
        selectedDots.clear();
        for (int i = 0; i < visited.length; i++) visited[i] = false;
        isError = false;
        // reset also lifts the lock set on release and by error handling, so it is what makes the
        // grid accept input again.
        enabled = true;
        isTouching = false;
        invalidate();
    }

    public void setCallback(GestureListener cb) { callback = cb; }

    @Override
    public final void onDraw(Canvas canvas) {
        int lineColor = isError ? errorColor : selectedColor;
        linePaint.setColor(lineColor);
        // Draws one segment between each pair of consecutive dots in selection order.
        for (int i = 0; i < selectedDots.size() - 1; i++) {
            int a = selectedDots.get(i), b = selectedDots.get(i + 1);
            canvas.drawLine(dotX[a], dotY[a], dotX[b], dotY[b], linePaint);
        }
        // The rubber-band line from the last dot to the finger is drawn only while a drag is in
        // progress.
        if (isTouching && !selectedDots.isEmpty()) {
            int last = selectedDots.get(selectedDots.size() - 1);
            canvas.drawLine(dotX[last], dotY[last], touchX, touchY, linePaint);
        }
        for (int i = 1; i <= 9; i++) {
            boolean selected = visited[i];
            int activeColor = isError ? errorColor : selectedColor;
            int color = selected ? activeColor : baseColor;
            ringPaint.setColor(color);
            // With dotRadius 8, the ring radius is 17.6 and the fill is 8 for selected dots and
            // 4.4 otherwise.
            canvas.drawCircle(dotX[i], dotY[i], dotRadius * 2.2f, ringPaint);
            fillPaint.setColor(color);
            canvas.drawCircle(dotX[i], dotY[i], selected ? dotRadius : dotRadius * 0.55f, fillPaint);
        }
    }
}
