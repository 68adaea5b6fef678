/*
 * Maps card events from the home model grid. Only a tap does anything: it opens the model page
 * under the same display name the followed-models list uses.
 */
package unnamed;

import com.jalvovex.app.entity.Model;
import com.jalvovex.app.fav.FollowModelsActivity;
import com.jalvovex.app.home.ModelListFragment;
import com.jalvovex.app.model.ModelDetailActivity;

/** Model cards of the home model grid: a tap opens the model; a long press does nothing. */
public final class ModelGridCallback implements ModelCallback {
    public final ModelListFragment fragment;

    public ModelGridCallback(ModelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onModelLongClick(Model model) {
        // false reports the long press as not consumed.
        return false;
    }

    @Override
    public final void onModelClick(Model model) {
        // A tap after the fragment detaches is dropped, because requireContext would throw.
        if (!this.fragment.isAdded()) return;
        ModelDetailActivity.start(this.fragment.requireContext(), model.getId(), FollowModelsActivity.getDisplayName(model));
    }
}
