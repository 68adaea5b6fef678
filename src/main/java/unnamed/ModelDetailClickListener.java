/*
 * A single click listener class used for several views on the model detail screen; its action code
 * picks what a click does.
 */
package unnamed;

import android.view.View;

import com.jalvovex.app.model.ModelDetailActivity;

public final class ModelDetailClickListener implements View.OnClickListener {
    public final ModelDetailActivity activity;
    public final int action;

    @Override
    public final void onClick(View view) {
        // 0 closes the screen, 1 and 2 both toggle follow, and 3 or any other value shows the
        // description dialog.
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.toggleFollow();
                return;
            case 2:
                activity.toggleFollow();
                return;
            case 3:
                activity.showDescriptionDialog();
                return;
            default:
                activity.showDescriptionDialog();
                return;
        }
    }

    public ModelDetailClickListener(ModelDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
