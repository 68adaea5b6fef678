/*
 * Wraps an AlertDialog builder. Callers fill items, selected and listener, then show() hands them
 * to the builder and routes each pick through onClick.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A titled list of choices. A pick goes to listener with the dialog, which the listener closes.
 * selected marks the current choice; -1 marks none. Set items and listener before show().
 */
public final class SingleChoiceDialog implements DialogInterface.OnClickListener {
    public final AlertDialog.Builder builder;
    public final int kind;
    public CharSequence[] items = new CharSequence[0];
    public int selected = -1;
    public DialogClickCallback listener;

    public SingleChoiceDialog(Context context, int kind) {
        this.builder = new AlertDialog.Builder(context);
        this.kind = kind;
    }

    public final void setTitle(int titleId) {
        this.builder.setTitle(titleId);
    }

    public final Dialog show() {
        // Items and selection reach the builder only here, so changes made after show() do not
        // reach the open dialog.
        this.builder.setSingleChoiceItems(this.items, this.selected, this);
        return this.builder.show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.listener != null) {
            // The picked label is passed as plain text via String.valueOf; with no listener set, a
            // pick just closes the dialog.
            this.listener.onItemSelected((Dialog) dialog, which, String.valueOf(this.items[which]));
        } else {
            dialog.dismiss();
        }
    }
}
