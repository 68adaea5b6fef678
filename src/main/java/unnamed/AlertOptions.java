/*
 * Holds the context and two cancel flags. Both are true by default, so a dialog closes on back and
 * on outside taps unless a caller turns them off.
 */
package unnamed;

import android.content.Context;

/** What an AlertDialogBuilder applies when it shows its dialog, beyond texts and buttons. */
public final class AlertOptions {
    public final Context context;
    public boolean cancelable = true;
    public boolean cancelOnTouchOutside = true;

    public AlertOptions(Context context) {
        this.context = context;
    }
}
