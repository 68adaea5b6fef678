/*
 * Base for motion helpers. It keeps a view and, once at construction, reads an easing interpolator
 * and three durations from that view's theme. The defaults are 300, 150 and 100 and a cubic curve.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import androidx.activity.BackEventCompat;

import com.google.android.material.R;

public abstract class MotionHelper {

    public BackEventCompat helper;

    public final View view;

    public final int mediumDuration;

    public final int shortDuration;

    public final int fastDuration;

    public final TimeInterpolator interpolator;

    public MotionHelper(View view) {
        this.view = view;
        Context context = view.getContext();
        // The cubic curve with control points (0,0) and (0,1) is passed as the fallback
        // interpolator.
        this.interpolator = ArrayConstants.resolveInterpolator(context, R.attr.motionEasingStandardDecelerateInterpolator, BezierInterpolators.cubic(0.0f, 0.0f, 0.0f, 1.0f));
        this.mediumDuration = StringUtils.resolveInteger(context, R.attr.motionDurationMedium2, 300);
        this.shortDuration = StringUtils.resolveInteger(context, R.attr.motionDurationShort3, 150);
        this.fastDuration = StringUtils.resolveInteger(context, R.attr.motionDurationShort2, 100);
    }
}
