package unnamed;

import com.jalvovex.app.entity.Model;

/**
 * Told when a model card is long-pressed (returns whether the press was handled) and when it is
 * tapped.
 */
public interface ModelCallback {
    boolean onModelLongClick(Model model);

    void onModelClick(Model model);
}
