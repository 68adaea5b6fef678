/*
 * Thin static wrappers over android.util.Log under one fixed tag. String.valueOf turns a null
 * message into the text "null".
 */
package unnamed;

import android.util.Log;

/**
 * The app's log lines, under one tag.
 */
public final class LogUtil {
    public static final String TAG = "Jalvovex";

    private LogUtil() {
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        error(message);
    }
}
