/*
 * Runs one of three small view actions chosen by type. Type 0 scales the view back to full size
 * with an overshoot. Type 1 requests focus, then posts a type-2 action to the same view. Any other
 * type asks the InputMethodManager to show the soft keyboard for the view.
 */
package unnamed;

import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public final class ViewAction implements Runnable {

    public final int type;

    public final View view;

    public ViewAction(View view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        switch (this.type) {
            case 0:
                // Animates over 160 ms. Overshoot tension 1.6 briefly goes past scale 1 before
                // settling.
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(160L).setInterpolator(new OvershootInterpolator(1.6f)).start();
                return;
            case 1:
                view.requestFocus();
                // Show the keyboard once focus has been applied
                view.post(new ViewAction(view, 2));
                return;
            default:
                // SHOW_IMPLICIT marks this as an implicit request for the keyboard, not an
                // explicit one by the user.
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
        }
    }
}
