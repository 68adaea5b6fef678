/*
 * Sets HomeActivity's static dialogShown flag whenever its dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.jalvovex.app.HomeActivity;

/** Marks the home screen's update dialog as shown, so it comes once per run of the app. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal sets the flag, whether by a button, by back or from code.
        HomeActivity.dialogShown = true;
    }
}
