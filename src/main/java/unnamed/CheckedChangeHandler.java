/*
 * Shows the registration terms dialog each time the checkbox becomes checked, with an agree button
 * whose listener only dismisses.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.RegisterActivity;

/**
 * The register screen's terms checkbox (kind 1; target a RegisterActivity).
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
        // Every kind falls to the default branch, so the target is always cast to RegisterActivity
        // and any other target throws ClassCastException.
        switch (this.kind) {
            default: {
                RegisterActivity activity = (RegisterActivity) this.target;
                // Unchecking shows nothing, and each new check opens a fresh dialog.
                if (isChecked) {
                    ContentDialog dialog = new ContentDialog(activity);
                    dialog.setTitle(R.string.reg_terms_title);
                    dialog.setMessage(activity.getString(R.string.reg_privacy_policy));
                    int agreeId = R.string.reg_terms_agree;
                    DismissOnlyListener agreeListener = new DismissOnlyListener(6);
                    // The agree label and listener are written straight into the dialog's fields
                    // rather than through a setter, before show() is called.
                    dialog.positiveText = dialog.params.context.getString(agreeId);
                    dialog.positiveListener = agreeListener;
                    dialog.show();
                }
            }
        }
    }
}
