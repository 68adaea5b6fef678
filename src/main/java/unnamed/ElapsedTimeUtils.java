package unnamed;

import android.os.SystemClock;

/**
 * <p>Represents a utility class.
 *
 * <p>Do not extend this class.
 */
public abstract class ElapsedTimeUtils {

    /**
     * Factor that converts nanoseconds to milliseconds.
     */
    public static final double NANOS_TO_MILLIS = 1 / Math.pow(10, 6);

    /**
     * The zero integer constant.
     */
    public static final int ZERO = 0;

    /**
     * Gets the elapsed time between the given nanoseconds (relative to an arbitrary origin) and {@link
     * SystemClock#elapsedRealtimeNanos()}.
     *
     * @param nanos the nanoseconds from which the returned value is relative.
     * @return the time elapsed between the given nanoseconds and {@link SystemClock#elapsedRealtimeNanos()} (millis.)
     */
    public static double elapsedMillis(final long nanos) {

        // nanos must come from elapsedRealtimeNanos, which keeps counting through deep sleep. A
        // difference of 2,500,000 ns gives 2.5, and a future value gives a negative result.
        return (SystemClock.elapsedRealtimeNanos() - nanos) * NANOS_TO_MILLIS;

    }

}
