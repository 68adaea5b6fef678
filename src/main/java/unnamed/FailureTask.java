/*
 * Toasts a bind failure, but only while the fragment is still attached.
 */
package unnamed;

import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.mine.MineFragment;

/**
 * Shows that a mine-tab request failed before a reply came: 1 binding an invite code.
 */
public final class FailureTask implements Runnable {
    public final MineFragment fragment;
    public final int kind;

    public FailureTask(MineFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // requireContext throws once the fragment is detached, so a late failure is dropped
        // silently.
        if (fragment.isAdded()) {
            ToastUtil.show(fragment.requireContext(), fragment.getString(R.string.settings_bind_failed), Toast.LENGTH_SHORT);
        }
    }
}
