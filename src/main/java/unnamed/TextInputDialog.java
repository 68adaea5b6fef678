/*
 * Builds and shows a one-field text dialog from the public fields. show() reads those fields once,
 * so a later change needs another show(). The inflated field is handed to DialogButtonListener
 * kind 1 for the OK button.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jalvovex.app.R;

/**
 * A one-field text input dialog on an AppDialog (appDialog). Set hint, text, maxLength, minLines and
 * listener before show(); the confirm button hands the trimmed text to listener.
 */
public final class TextInputDialog {
    public final AppDialog appDialog;
    public String hint;
    public String text;
    public int maxLength;
    public int minLines;
    public ConfirmCallback listener;

    public TextInputDialog(Context context) {
        this.appDialog = new AppDialog(context);
    }

    public final Dialog show() {
        AppDialog dialog = this.appDialog;
        View body = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_app_input, null, false);
        EditText input = body.findViewById(R.id.dialog_input);
        input.setHint(this.hint);
        input.setText(this.text);
        // A maxLength of zero or less leaves the field without a length limit.
        if (this.maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        }
        // A one-line field stays on one line; others open with minLines lines and grow.
        input.setSingleLine(this.minLines <= 1);
        // Clamped to at least 1, so minLines 0 or a negative value still gives one line, and
        // minLines 3 gives a three-line field.
        input.setMinLines(Math.max(1, this.minLines));
        // Places the cursor after the preset text, so typing appends to it.
        input.setSelection(input.getText().length());
        dialog.setBody(body);
        dialog.setNegativeButton(dialog.context.getString(R.string.cancel), null);
        dialog.setPositiveButton(dialog.context.getString(R.string.ok), new DialogButtonListener(this, input, 1));
        return dialog.show();
    }
}
