/*
 * Each method does the least its interface allows: the dialog paths dismiss the dialog, and the
 * splash condition never asks to stay.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.core.splashscreen.SplashScreen;

/**
 * A listener that ends a dialog or a wait without doing anything else: kind 0 and 6 close the
 * dialog their button belongs to, kind 15 is the splash screen's keep-on-screen condition (the
 * splash waits for nothing but its own animation).
 */
public final class DismissOnlyListener implements DialogInterface.OnClickListener, SplashScreen.KeepOnScreenCondition {
    public final int kind;

    public DismissOnlyListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored: any button closes the dialog.
        dialog.dismiss();
    }

    public void onDialogCancel(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public boolean shouldKeepOnScreen() {
        // Returns false on every check, so the splash screen is never held past its own exit.
        return false;
    }
}
