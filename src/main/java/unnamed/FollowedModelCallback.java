/*
 * Routes the two gestures on a followed model's card: a tap hands the model's id and display name
 * to the detail screen, and a long press builds a confirmation dialog whose OK button hands the
 * model to a DialogButtonListener.
 */
package unnamed;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.Model;
import com.jalvovex.app.fav.FollowModelsActivity;
import com.jalvovex.app.model.ModelDetailActivity;

/**
 * Model cards of the followed-models screen (kind 22): a tap opens the model, a long press asks
 * whether to unfollow it.
 */
public final class FollowedModelCallback implements ModelCallback {
    public final int kind;
    public final FollowModelsActivity activity;

    public FollowedModelCallback(int kind, FollowModelsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onModelLongClick(Model model) {
        AppDialog dialog = new AppDialog(this.activity);
        dialog.setTitle(this.activity.getString(R.string.follow_unfollow_confirm));
        dialog.setNegativeButton(this.activity.getString(R.string.follow_unfollow_cancel), null);
        // OK passes the activity and this model to DialogButtonListener kind 5; nothing happens to
        // the model until that button is pressed.
        dialog.setPositiveButton(this.activity.getString(R.string.ok), new DialogButtonListener(this.activity, model, 5));
        dialog.show();
        return true;
    }

    @Override
    public final void onModelClick(Model model) {
        // The title shown on the detail screen comes from FollowModelsActivity.getDisplayName, so
        // it matches the followed list.
        ModelDetailActivity.start(this.activity, model.getId(), FollowModelsActivity.getDisplayName(model));
    }
}
