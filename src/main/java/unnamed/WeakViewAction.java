/*
 * Holds a view only weakly and acts on it when called. Type 0 holds an EditText and passes it to
 * EditTextHelper.setMode with 1, in onAction only; type 1 holds a SwitchCompat and calls its c()
 * from both onAction and onTick.
 */
package unnamed;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.ref.WeakReference;

public final class WeakViewAction extends Action {
    public final int type;
    /**
     * The reference is weak, so this action does not keep its view from being collected.
     */
    public final WeakReference ref;

    public WeakViewAction(EditText view) {
        this.type = 0;
        this.ref = new WeakReference<>(view);
    }

    @Override
    public final void onAction() {
        switch (this.type) {
            case 0: {
                EditTextHelper.setMode((EditText) this.ref.get(), 1);
                break;
            }
            default: {
                SwitchCompat switchCompat = (SwitchCompat) this.ref.get();
                // Once the switch has been collected, the call is skipped.
                if (switchCompat == null) break;
                switchCompat.c();
                break;
            }
        }
    }

    @Override
    public final void onTick() {
        switch (this.type) {
            case 0: {
                break;
            }
            default: {
                SwitchCompat switchCompat = (SwitchCompat) this.ref.get();
                if (switchCompat == null) break;
                switchCompat.c();
                break;
            }
        }
    }

    public WeakViewAction(SwitchCompat view) {
        this.type = 1;
        this.ref = new WeakReference<>(view);
    }
}
