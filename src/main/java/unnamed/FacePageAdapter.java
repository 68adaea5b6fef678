/*
 * Each page is a bare RecyclerView built in code and filled by a CardAdapter that is given the
 * panel and the page index.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The pages of the comment face panel: 27 faces and a delete key each, 7 to a row. */
public final class FacePageAdapter extends RecyclerAdapter {
    public final FacePanel panel;

    public FacePageAdapter(FacePanel panel) {
        this.panel = panel;
    }

    @Override
    public final int getItemCount() {
        // Faces 0 to 106, 27 to a page.
        return 4;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView grid = new RecyclerView(parent.getContext());
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each page grid has seven columns; holders are reused, so which faces a page shows is
        // decided only at bind time.
        grid.setLayoutManager(new GridLayoutManager(parent.getContext(), 7));
        return new ViewHolder(grid);
    }

    /**
     * Binding puts in a fresh CardAdapter for the position, because a recycled grid may have shown
     * another page.
     */
    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        ((RecyclerView) holder.itemView).setAdapter(new CardAdapter(this.panel, position));
    }
}
