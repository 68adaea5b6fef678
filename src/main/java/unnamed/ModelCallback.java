package unnamed;

import com.jalvovex.app.entity.Model;

/**
 * Asked whether a Model may be selected, and told when one is.
 */
public interface ModelCallback {
    boolean isSelectable(Model model);

    void onSelect(Model model);
}
