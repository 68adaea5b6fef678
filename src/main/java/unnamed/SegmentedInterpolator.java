package unnamed;

import android.animation.TimeInterpolator;

public final class SegmentedInterpolator
        implements TimeInterpolator {

    public int totalDuration;

    public int[] segmentDurations;

    public int segmentCount;

    public final float getInterpolation(float fraction) {
        int index;
        // Example: total 300, segments [100, 200], fraction 0.5 gives elapsed 150, which is
        // segment 1 with 50 left over, so 1/2 + 50/(2 * 200) = 0.625. When elapsed passes every segment,
        // the result is exactly 1. segmentCount must be positive.
        int elapsed = (int) (fraction * (float) this.totalDuration + 0.5f);
        int count = this.segmentCount;
        int[] durations = this.segmentDurations;
        // Find the segment the elapsed time falls into; each segment gets an equal share of the output
        for (index = 0; index < count; ++index) {
            int duration = durations[index];
            if (elapsed < duration) break;
            elapsed -= duration;
        }
        float position = index;
        fraction = position / (float) count;
        if (index < count) {
            fraction += (float) elapsed / (float) (count * durations[index]);
        }
        return fraction;
    }
}
