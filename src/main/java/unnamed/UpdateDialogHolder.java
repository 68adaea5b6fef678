/*
 * Holds the views and state of an update dialog and turns download progress into its status text.
 * flags is a one-element array, so the running flag can be flipped through this final field.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.jalvovex.app.R;

/**
 * The views of an update dialog while the APK downloads (MultiTaskRunnable 1): progressView shows
 * the percent; TaskRunnable 0 installs the file, or on failure shows errorView and, unless the
 * update is forced, retryHint and a working closeButton. flags[0] is set while a download runs.
 */
public final class UpdateDialogHolder implements UpdateProgressCallback {
    public final Activity activity;
    public final Dialog dialog;
    public final UpdateInfo info;
    public final boolean[] flags = new boolean[1];
    public TextView progressView;
    public View errorView;
    public View retryHint;
    public View closeButton;

    public UpdateDialogHolder(Activity activity, Dialog dialog, UpdateInfo info) {
        this.activity = activity;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onProgress(int percent) {
        // Progress that arrives before progressView is bound is dropped.
        if (progressView != null) {
            // A negative percent, the unknown-size case, shows the plain downloading text; 42
            // shows the formatted percent string filled with 42.
            progressView.setText(percent < 0 ? activity.getString(R.string.update_downloading)
                    : activity.getString(R.string.update_percent, percent));
        }
    }
}
