/*
 * One listener per settings button, picked by kind. Logout runs only from the dialog's positive
 * button, and this screen is updated right after it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.mine.AboutActivity;
import com.jalvovex.app.mine.SettingsActivity;

/**
 * Settings clicks by kind: 0 back, 1 about, 2 log out (after a confirmation), 3 gesture lock.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.startActivity(new Intent(activity, AboutActivity.class));
                return;
            case 2: {
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setMessage(R.string.settings_logout_confirm);
                builder.setNegativeButton(R.string.cancel, new DismissOnlyListener(0));
                // Dismiss first, then log out through SessionManager, which also unbinds the push
                // alias. The logout button is then hidden because no session is left.
                builder.setPositiveButton(R.string.settings_logout, (dialog, which) -> {
                    dialog.dismiss();
                    SessionManager.getInstance().logout();
                    activity.logoutButton.setVisibility(View.GONE);
                    ToastUtil.show(activity, activity.getString(R.string.settings_logout_done), Toast.LENGTH_SHORT);
                });
                builder.show();
                return;
            }
            default:
                // Kind 3, or any kind above it, opens the gesture lock screen through
                // MineClickListener's intent.
                activity.startActivity(MineClickListener.gestureLockIntent(activity));
        }
    }
}
