/*
 * A click listener with an empty body, set on a panel so that its taps end there.
 */
package unnamed;

import android.view.View;

/**
 * Takes a click and does nothing with it, so a dialog's panel keeps taps from reaching the
 * full-screen view behind it, which closes the dialog.
 */
public final class ConsumeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
