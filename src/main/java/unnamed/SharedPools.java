/*
 * Holds one process-wide FeedbackUnreadCallback, created once at class initialization.
 */
package unnamed;

public final class SharedPools {

    public static final FeedbackUnreadCallback pool;

    static {
        pool = new FeedbackUnreadCallback(28);
    }
}
