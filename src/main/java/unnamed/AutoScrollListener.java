/*
 * Scrolls a drop-down list automatically while a touch is held near its edges. Each down or move
 * event turns the finger's x and y into signed velocities with computeDelta and stores them in the
 * shared ScrollState. If the list can still move vertically, the event then starts the scroll
 * runnable. Up and cancel events call step, which records the clamped elapsed time in ScrollState.
 * The edgeReached flag blocks new starts until it is cleared, and step clears it only while
 * running is set.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import java.util.WeakHashMap;

public final class AutoScrollListener implements View.OnTouchListener {

    public final ScrollState state;
    public final AccelerateInterpolator interpolator;

    /**
     * Per-axis arrays are indexed 0 for x and 1 for y. minSpeed times the view size gives the
     * width of the edge zone, for example 0.2 of the view after construction.
     */
    public final float[] minSpeed = {0.0f, 0.0f};
    /**
     * Upper cap on that edge-zone width.
     */
    public final float[] maxSpeed = {Float.MAX_VALUE, Float.MAX_VALUE};

    /**
     * Multiplied by the list size to give the raw velocity before clamping.
     */
    public final float[] accelerationBase = {0.0f, 0.0f};

    /**
     * Lower bound of the velocity clamp.
     */
    public final float[] edgeOffset = {0.0f, 0.0f};

    /**
     * Upper bound of the velocity clamp.
     */
    public final float[] edgeLimit = {Float.MAX_VALUE, Float.MAX_VALUE};

    public boolean dragging;
    public boolean enabled;
    public MainThreadTask2 runnable;
    public boolean running;
    public boolean edgeReached;
    public boolean animating;
    public final int tapTimeout;
    public final DropDownListView scrollView;
    public final DropDownListView listView;

    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();

    public AutoScrollListener(DropDownListView listView) {
        ScrollState state = new ScrollState();

        state.startTime = Long.MIN_VALUE;
        state.lastTime = -1L;
        state.lastElapsed = 0L;
        this.state = state;
        this.interpolator = new AccelerateInterpolator();
        this.listView = listView;

        float scale = Resources.getSystem().getDisplayMetrics().density;

        // The density-scaled value is rounded to the nearest integer and then divided by 1000. At
        // density 2.0, 3150.5 truncates to 3150, giving 3.15, and the offset below becomes 0.63,
        // so velocities fall in 0.63 to 3.15.
        float edgeVal = (int) ((scale * 1575.0f) + 0.5f) / 1000.0f;
        this.edgeLimit[0] = edgeVal;
        this.edgeLimit[1] = edgeVal;

        float offsetVal = (int) ((scale * 315.0f) + 0.5f) / 1000.0f;
        this.edgeOffset[0] = offsetVal;
        this.edgeOffset[1] = offsetVal;

        this.maxSpeed[0] = Float.MAX_VALUE;
        this.maxSpeed[1] = Float.MAX_VALUE;
        this.minSpeed[0] = 0.2f;
        this.minSpeed[1] = 0.2f;
        this.accelerationBase[0] = 0.001f;
        this.accelerationBase[1] = 0.001f;
        this.tapTimeout = TAP_TIMEOUT;
        ScrollState scrollState = this.state;
        // duration caps the elapsed time that step stores.
        scrollState.rampUpTime = 500;
        scrollState.duration = 500;
        this.scrollView = listView;
    }

    /**
     * max is tested first, so if min exceeds max the result is max.
     */
    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    /**
     * Edge weights are taken from both sides of the view and the far-side weight minus the
     * near-side weight is squashed by the interpolator. With viewSize 1000 the zone is 200, and
     * position 50 gives a near weight of 0.75 and a far weight of 0. The net of -0.75 squares to
     * -0.5625. With listSize 1000 the velocity is 1.0, and -0.5625 then clamps to -0.63 at density
     * 2.
     */
    public final float computeDelta(int outerIdx, float position, float viewSize, float listSize) {
        float min = this.minSpeed[outerIdx] * viewSize;
        float maxLimit = this.maxSpeed[outerIdx];
        float magnitude = clamp(min, 0.0f, maxLimit);

        float edgeWeightA = computeEdgeWeight(position, magnitude);
        float edgeWeightB = computeEdgeWeight(viewSize - position, magnitude);
        float net = edgeWeightB - edgeWeightA;

        AccelerateInterpolator interp = this.interpolator;
        float direction;

        if (net < 0.0f) {
            float interpolated = -interp.getInterpolation(-net);
            direction = clamp(interpolated, -1.0f, 1.0f);
        } else if (net > 0.0f) {
            float interpolated = interp.getInterpolation(net);
            direction = clamp(interpolated, -1.0f, 1.0f);
        } else {
            direction = 0.0f;
        }

        // No edge pressure means no scroll on this axis, which bypasses the minimum clamp that
        // would otherwise force a nonzero speed.
        if (direction == 0.0f) {
            return 0.0f;
        }

        float baseLimit = this.accelerationBase[outerIdx];
        float edgeMin = this.edgeOffset[outerIdx];
        float edgeMax = this.edgeLimit[outerIdx];
        float velocity = baseLimit * listSize;
        float clampedVeloctiy = (direction > 0.0f)
                ? clamp(direction * velocity, edgeMin, edgeMax)
                : -clamp((-direction) * velocity, edgeMin, edgeMax);
        return clampedVeloctiy;
    }

    /**
     * The weight falls linearly from 1 at the edge to 0 at the threshold. A zero threshold returns
     * 0 and so avoids dividing by zero. A negative distance, with the finger outside the view,
     * counts fully only once edgeReached is set.
     */
    public final float computeEdgeWeight(float distanceFromEdge, float threshold) {
        if (threshold != 0.0f && distanceFromEdge < threshold) {
            if (distanceFromEdge >= 0.0f) {
                return 1.0f - (distanceFromEdge / threshold);
            }
            if (this.edgeReached) {
                return 1.0f;
            }
        }
        return 0.0f;
    }

    public final void step() {
        // While running, step only clears edgeReached and leaves the timing fields untouched.
        if (this.running) {
            this.edgeReached = false;
            return;
        }

        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        ScrollState state = this.state;
        // Elapsed time is clamped into 0 to duration. With a duration of 500, 700 ms gives 500 and
        // a negative gap gives 0.
        int progressMs = (int) (currentTime - state.startTime);

        int clamped;
        if (progressMs > state.duration) {
            clamped = state.duration;
        } else if (progressMs < 0) {
            clamped = 0;
        } else {
            clamped = progressMs;
        }
        state.elapsed = clamped;

        float delta = state.advance(currentTime);
        state.lastDelta = delta;
        state.lastTime = currentTime;
    }

    public final boolean canScrollFurther() {
        ScrollState state = this.state;
        float absY = Math.abs(state.deltaY);
        float rawY = state.deltaY;
        // Dividing by its own magnitude gives the sign, for example -2.5 becomes -1. A deltaY of 0
        // gives 0/0, which is NaN, and casting NaN to int yields 0, so the method returns false.
        // Only the vertical direction is checked.
        int dy = (int) (rawY / absY);
        Math.abs(state.deltaX);

        if (dy == 0) {
            return false;
        }

        DropDownListView view = this.scrollView;
        int totalItems = view.getCount();
        if (totalItems == 0) {
            return false;
        }

        int childCount = view.getChildCount();
        int firstVisible = view.getFirstVisiblePosition();

        if (dy > 0) {
            // Scrolling down is possible if items lie past the last visible child, or if the last
            // child extends below the view's bottom.
            int lastVisibleIdx = firstVisible + childCount;
            if (lastVisibleIdx < totalItems) {
                return true;
            }
            View lastChild = view.getChildAt(childCount - 1);
            int bottomEdge = lastChild.getBottom();
            int viewHeight = view.getHeight();
            return bottomEdge > viewHeight;
        }

        if (dy < 0) {
            // Scrolling up is possible if earlier items exist, or if the first child's top is cut
            // off above the view.
            if (firstVisible > 0) {
                return true;
            }
            View firstChild = view.getChildAt(0);
            int topEdge = firstChild.getTop();
            return topEdge < 0;
        }

        return false;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.enabled) {
            // Action codes are MotionEvent's: 0 is down, 1 is up, 2 is move and 3 is cancel. Down
            // resets state and then falls through to the same velocity update as move. Up and
            // cancel call step. Other actions are ignored.
            int action = event.getActionMasked();
            if (action != 0) {
                if (action == 1) {
                    step();
                    return false;
                }
                if (action != 2) {
                    if (action != 3) {
                        return false;
                    }
                    step();
                    return false;
                }
            } else {
                this.dragging = true;
                this.animating = false;
            }
            float x = event.getX();
            int w = v.getWidth();
            float dx = computeDelta(0, x, w, this.listView.getWidth());
            float y = event.getY();
            int h = v.getHeight();
            float dy = computeDelta(1, y, h, this.listView.getHeight());
            ScrollState state = this.state;
            state.deltaX = dx;
            state.deltaY = dy;

            // No start happens if one is already flagged or the list cannot move in the current
            // vertical direction.
            if (this.edgeReached || !canScrollFurther()) {
                return false;
            }

            MainThreadTask2 runnable = this.runnable;
            if (runnable == null) {
                runnable = new MainThreadTask2(2, this);
                this.runnable = runnable;
            }
            this.edgeReached = true;
            this.running = true;
            // The first start after a down is delayed by the tap timeout on the list's animation
            // timeline, so a quick tap does not scroll. Later starts, or a zero timeout, run at
            // once.
            if (!this.animating && this.tapTimeout > 0) {
                View target = this.listView;
                WeakHashMap tags = ViewTags.tags;
                long token = this.tapTimeout;
                target.postOnAnimationDelayed(runnable, token);
            } else {
                runnable.run();
            }
            this.animating = true;
        }
        // The listener always returns false, so touch events still reach the view itself.
        return false;
    }
}
