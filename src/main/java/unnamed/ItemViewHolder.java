/*
 * Adds nothing to ViewHolder; it gives the grid adapters one concrete holder type to share.
 */
package unnamed;

import android.view.View;

/** Row holder of the grid adapters (face cells, posters, photos). */
public class ItemViewHolder extends ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
