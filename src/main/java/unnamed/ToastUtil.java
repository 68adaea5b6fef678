/*
 * Static helpers that show a toast from any thread. Every overload ends in show(Context,
 * CharSequence, int), which drops a null context and empty text and switches to the application
 * context. When the caller is not on the main thread, it posts the toast to the main looper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages for any thread. A call off the main thread is posted to the main handler, so
 * background tasks may call show directly.
 */
public final class ToastUtil {
    /**
     * The main-thread handler. mainHandler is the same object under the name some callers use.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Handler mainHandler = handler;

    private ToastUtil() {
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). An empty text shows nothing,
     * e.g. the "" message of a cancelled download.
     */
    public static void show(Context context, CharSequence text, int duration) {
        // Checked before the thread hop, so an empty message posts nothing at all.
        if (context == null || TextUtils.isEmpty(text)) return;
        // The application context outlives the caller, so a toast posted from a closing screen
        // still shows.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // On the main thread the toast is made at once; elsewhere the lambda captures app, text
        // and duration and runs later on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, duration).show();
        } else {
            handler.post(() -> Toast.makeText(app, text, duration).show());
        }
    }

    public static void show(Context context, int resId) {
        // Null-checked here as well because getString needs the context before show could reject
        // it.
        if (context == null) return;
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }
}
