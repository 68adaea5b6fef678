/*
 * Meant to run on the main thread, since it touches views. It resets the failed screen's loading
 * state and toasts the error's message. The activity is held as an Object and cast by kind, so
 * kind must match the screen passed in or the cast throws.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.search.SearchActivity;

/**
 * Shows a background failure on its screen, chosen by kind: 1 the password login, 0 (and any
 * other) a search.
 */
public final class ErrorTask implements Runnable {
    public final Object activity;
    public final Throwable error;
    public final int kind;

    public ErrorTask(Object activity, Throwable error, int kind) {
        this.activity = activity;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                LoginActivity activity = (LoginActivity) this.activity;
                // The spinner is turned off even while the screen is finishing; only the toast is
                // skipped then.
                activity.setLoading(false);
                if (!activity.isFinishing()) {
                    ToastUtil.show(activity, activity.getString(R.string.login_failed) + ": " + error.getMessage(), Toast.LENGTH_LONG);
                }
                return;
            }
            default: {
                SearchActivity activity = (SearchActivity) this.activity;
                // Clearing the loading flag lets the next search or pull start; the bar and the
                // pull spinner are hidden as well.
                activity.loading.set(false);
                activity.loadingBar.setVisibility(View.GONE);
                activity.swipeRefresh.setRefreshing(false);
                if (!activity.isFinishing()) {
                    ToastUtil.show(activity, activity.getString(R.string.load_failed) + ": " + error.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        }
    }
}
