/*
 * Captures the model's id and name when the card is bound and passes them to
 * ModelDetailActivity.start on a tap. The clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.model.ModelDetailActivity;

/** Opens the page of the album's model from its card. */
public final class ModelClickListener implements View.OnClickListener {
    public final AlbumDetailActivity activity;
    public final long modelId;
    public final String name;

    public ModelClickListener(AlbumDetailActivity activity, long modelId, String name) {
        this.activity = activity;
        this.modelId = modelId;
        this.name = name;
    }

    @Override
    public final void onClick(View view) {
        ModelDetailActivity.start(this.activity, this.modelId, this.name);
    }
}
