package unnamed;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.RegisterActivity;
import com.google.android.material.chip.Chip;

/**
 * kind 0 expects a Chip as target, and any other value a RegisterActivity. A mismatch throws
 * ClassCastException.
 */
public final class CheckedChangeHandler implements android.widget.CompoundButton.OnCheckedChangeListener {

    public final KeyEvent.Callback target;
    public final int kind;

    public CheckedChangeHandler(KeyEvent.Callback target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0: {
                Chip chip = (Chip) this.target;
                int i = Chip.x;
                CheckedStateListener stateListener = chip.j;
                if (stateListener != null) {
                    CheckedStateForwarder forwarder = (CheckedStateForwarder) stateListener;
                    ChipCheckGroup helper = (ChipCheckGroup) forwarder.group;
                    // uncheck receives the group's selectionRequired. The group is notified only
                    // when check or uncheck returns true.
                    if (isChecked ? helper.check(chip) : helper.uncheck(chip, helper.selectionRequired)) {
                        helper.onCheckedStateChanged();
                    }
                }

                // The chip's own listener runs after the group has been updated.
                if (chip.i != null) {
                    CompoundButton.OnCheckedChangeListener listener = chip.i;
                    listener.onCheckedChanged(buttonView, isChecked);
                }
                break;
            }
            default: {
                RegisterActivity activity = (RegisterActivity) this.target;
                int i = RegisterActivity.DEFAULT_VALUE;
                // Only checking opens the terms dialog. Unchecking does nothing.
                if (isChecked) {
                    ContentDialog dialog = new ContentDialog(activity);
                    dialog.setTitle(R.string.reg_terms_title);
                    dialog.setMessage(activity.getString(R.string.reg_privacy_policy));
                    int agreeId = R.string.reg_terms_agree;
                    Failure agreeListener = new Failure(6);
                    // The positive button text is resolved through the dialog params' context.
                    dialog.positiveText = ((AlertParams2) dialog.params).context.getString(agreeId);
                    dialog.positiveListener = agreeListener;
                    dialog.show();
                }
            }
        }
    }
}
