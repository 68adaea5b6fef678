/*
 * Serves as both static logging helpers under one tag and a dialog button listener. The listener
 * stores its kind, but onClick ignores it and always dismisses.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Static log lines of the network and data code, and fail for a broken precondition.
 *
 * An instance is a dialog button that only closes its dialog (kinds 0 and 2: the "later" button of
 * the VIP and login prompts).
 */
public final class Logger implements DialogInterface.OnClickListener {
    public static final String TAG = "Jalvovex";
    public final int kind;

    public Logger(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /**
     * Logs and throws IllegalStateException, which the callers of the getInstance methods catch.
     */
    public static void fail(String message) {
        // The message is logged before the throw, so it is recorded even when the caller catches
        // and drops the exception.
        Log.e(TAG, String.valueOf(message));
        throw new IllegalStateException(message);
    }
}
