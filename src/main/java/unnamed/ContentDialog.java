/*
 * Wraps an AlertDialog.Builder. The setters write title and message straight into the builder,
 * while the button and the cancel settings wait in fields until show() builds and opens the
 * dialog. Cancelling is routed back through this object, which passes it on to a
 * MultiPurposeListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A titled text that may run long (descriptions, terms), shown as a scrolling AlertDialog. The
 * button appears when positiveText is set; params and the listeners are read only in show().
 */
public final class ContentDialog implements DialogInterface.OnCancelListener {
    public final AlertOptions params;
    public final AlertDialog.Builder builder;
    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;
    /** A DismissOnlyListener to call when the dialog is cancelled; null dismisses it. */
    public Object cancelListener;

    public ContentDialog(Context context) {
        this.params = new AlertOptions(context);
        this.builder = new AlertDialog.Builder(context);
    }

    public final void setTitle(int titleId) {
        this.builder.setTitle(titleId);
    }

    public final void setMessage(CharSequence message) {
        this.builder.setMessage(message);
    }

    public final void setContent(CharSequence content) {
        setMessage(content);
    }

    /**
     * Everything set before this call takes effect. The button is added only when positiveText is
     * non-null, and setCanceledOnTouchOutside is applied to the created dialog because the builder
     * has no such setting.
     */
    public final Dialog show() {
        if (this.positiveText != null) {
            this.builder.setPositiveButton(this.positiveText, this.positiveListener);
        }
        this.builder.setCancelable(this.params.cancelable);
        this.builder.setOnCancelListener(this);
        AlertDialog dialog = this.builder.create();
        dialog.setCanceledOnTouchOutside(this.params.cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Every cancel, whether by back press or, when allowed, by a touch outside, goes to a new
        // MultiPurposeListener of kind 3 that holds this object.
        new MultiPurposeListener(3, this).onCancelDialog((Dialog) dialog);
    }
}
