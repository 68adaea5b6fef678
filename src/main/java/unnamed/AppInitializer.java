/*
 * Static set-up calls for app start. prepare stores the device id. apply makes windows edge to
 * edge, either for one activity or, when called from the Application, for every later activity
 * through lifecycle callbacks. The only shared state is the applied flag.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Start-up set-up of the app: the device id that the server calls send (prepare), and
 * windows drawn edge to edge (apply, init), as the screens pad their own bars against the system
 * bars (BaseActivity, HomeActivity).
 */
public final class AppInitializer {
    /**
     * Guards the Application path, so the lifecycle callbacks are registered at most once however
     * often apply is called.
     */
    public static boolean applied;

    /** Fills the device id of DeviceInfo. */
    public static void prepare(Application application) {
        String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id is stored as an empty string, so readers of deviceId need no null check.
        DeviceInfo.instance.deviceId = androidId == null ? "" : androidId;
    }

    /**
     * From the application: every activity created from now on is laid out edge to edge. From an
     * activity: that activity is.
     */
    public static void apply(Context context) {
        // Any other Context type, such as a service, is ignored.
        if (context instanceof Activity) {
            init((Activity) context);
        } else if (context instanceof Application && !applied) {
            applied = true;
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Runs at each activity's creation, so screens get edge-to-edge windows
                    // without calling apply themselves.
                    init(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /** Lays the activity's content under transparent status and navigation bars. */
    public static void init(Activity activity) {
        Window window = activity.getWindow();
        // Passing false lets the content extend under the system bars, so each screen must pad for
        // them itself.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
