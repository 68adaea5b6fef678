/*
 * Reports a failed model-list load on the UI of a ModelListFragment. Type 0 stops the
 * pull-to-refresh spinner. Any other type clears the fragment's loading flag and hides the
 * load-more tip. Both paths show a short load_failed toast with the error message. They act only
 * while the fragment is added.
 */
package unnamed;

import android.widget.Toast;

import com.jalvovex.app.R$string;
import com.jalvovex.app.home.ModelListFragment;

public final class LoadFailureTask implements Runnable {

    public final int type;

    public final ModelListFragment fragment;

    public final Throwable error;

    public LoadFailureTask(ModelListFragment fragment, Throwable error, int type) {
        this.type = type;
        this.fragment = fragment;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // requireContext throws if the fragment is not attached. A task that runs after
                // the fragment is detached therefore does nothing.
                if (fragment.isAdded()) {
                    fragment.swipeRefresh.setRefreshing(false);
                    // A Throwable with no message makes the toast end in ": null".
                    ToastUtil.show(fragment.requireContext(), fragment.getString(R$string.load_failed) + ": " + error.getMessage(), Toast.LENGTH_SHORT);
                    return;
                }
                return;
            default:
                if (fragment.isAdded()) {
                    // Lets a new load-more be tracked again and removes the tip shown while it was
                    // loading.
                    fragment.loading.set(false);
                    fragment.setLoadMoreTipVisible(false);
                    ToastUtil.show(fragment.requireContext(), fragment.getString(R$string.load_failed) + ": " + error.getMessage(), Toast.LENGTH_SHORT);
                    return;
                }
                return;
        }
    }
}
