/*
 * The kind fixed at construction picks the action; kinds 1 and 2 share one branch, so any nonzero
 * kind opens the intro.
 */
package unnamed;

import android.view.View;

import com.jalvovex.app.group.GroupDetailActivity;

/** The group page's taps: 0 back, 1 and 2 (the "more" label and the intro) the full intro. */
public final class GroupClickListener implements View.OnClickListener {
    public final GroupDetailActivity activity;
    public final int kind;

    public GroupClickListener(GroupDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            // finish() closes the group screen and returns to the screen beneath it.
            this.activity.finish();
        } else {
            this.activity.showIntroDialog();
        }
    }
}
