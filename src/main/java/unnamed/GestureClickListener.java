/*
 * Handles two buttons of GestureEditActivity, chosen by kind: kind 0 closes the activity, and any
 * other kind restarts gesture entry.
 */
package unnamed;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalvovex.app.R;
import com.jalvovex.app.mine.GestureEditActivity;

public final class GestureClickListener implements View.OnClickListener {
    public final int kind;
    public final GestureEditActivity activity;

    public GestureClickListener(GestureEditActivity activity, int kind){
        this.kind = kind;
        this.activity = activity;
    }

    public final void onClick(View view) {

        switch(this.kind){
            // Restarting clears the saved first gesture and sets firstInput so the next drawing
            // counts as a first entry again, then hides the reset button and restores the tip
            // text, its colour and the lock view.
            default:
                this.activity.firstInput = true;
                this.activity.savedGesture = null;
                this.activity.resetView.setVisibility(View.GONE);
                this.activity.tipView.setTextColor(ContextCompat.getColor(this.activity, R.color.text_primary));
                this.activity.tipView.setText(R.string.gesture_draw);
                this.activity.lockView.reset();
                break;
            case(0):
                this.activity.finish();
                break;
        }



    }
}
