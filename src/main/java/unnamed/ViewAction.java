package unnamed;

import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.jalvovex.app.detail.AlbumDetailActivity;

/**
 * Runnable whose action is picked by type: 0 plays a short overshoot scale back to full size, 1
 * focuses the view and queues type 2, and any other value shows the soft keyboard.
 */
public final class ViewAction implements Runnable {

    public final int type;

    public final View view;

    public ViewAction(View view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void run() {
        int i = this.type;
        View view = this.view;
        switch (i) {
            case 0:
                int i2 = AlbumDetailActivity.initialFlag;
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(160L).setInterpolator(new OvershootInterpolator(1.6f)).start();
                return;
            case 1:
                view.requestFocus();
                // Show the keyboard once focus has been applied
                view.post(new ViewAction(view, 2));
                return;
            default:
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                return;
        }
    }
}
