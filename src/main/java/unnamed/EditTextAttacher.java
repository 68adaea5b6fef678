/*
 * Moves an EndIconController's text watcher and focus handling onto the EditText a TextInputLayout
 * now holds. The old field loses the watcher, and its focus listener is cleared only if it is
 * still the end icon delegate's, so a listener set elsewhere survives. The new field, which may be
 * null, is then stored, given the watcher, passed to onEditTextAttached, and has focus listeners
 * reapplied.
 */
package unnamed;

import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public final class EditTextAttacher {
    public final EndIconController delegate;

    public EditTextAttacher(EndIconController controller) {
        this.delegate = controller;
    }

    public final void attachEditText(TextInputLayout textInputLayout) {
        EndIconController controller = this.delegate;
        TextWatcher watcher = controller.editTextWatcher;
        // Returning early for the same field keeps the watcher from being added to it twice.
        if (controller.editText == textInputLayout.getEditText()) {
            return;
        }
        TextView textView = controller.editText;
        if (textView != null) {
            textView.removeTextChangedListener(watcher);
            if (controller.editText.getOnFocusChangeListener() == controller.getEndIconDelegate().getOnEditTextFocusChangeListener()) {
                controller.editText.setOnFocusChangeListener(null);
            }
        }
        EditText editText = textInputLayout.getEditText();
        controller.editText = editText;
        if (editText != null) {
            editText.addTextChangedListener(watcher);
        }
        controller.getEndIconDelegate().onEditTextAttached(controller.editText);
        controller.applyFocusListeners(controller.getEndIconDelegate());
    }
}
