package unnamed;

import android.content.Context;

/** What an AlertDialogBuilder applies when it shows its dialog, beyond texts and buttons. */
public final class AlertParams2 {
    public final Context context;
    public boolean cancelable = true;
    public boolean cancelOnTouchOutside = true;

    public AlertParams2(Context context) {
        this.context = context;
    }
}
