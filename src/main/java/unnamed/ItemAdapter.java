/*
 * Subclasses supply view creation and binding; the item count always follows the shared raw items
 * list.
 */
package unnamed;

import java.util.ArrayList;

/** An adapter over one list of items, which the screens fill in place and then redraw. */
public abstract class ItemAdapter extends RecyclerAdapter {
    public final ArrayList items = new ArrayList();

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
