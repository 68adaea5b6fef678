/*
 * Binds each episode in items to an item_episode_cell view, labels it, and wires its tap to the
 * page through a DispatchClickListener of kind 1.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.entity.AlbumItem;

import java.util.List;

/** The episode grid of a series: one cell per episode of the selected range; a tap plays it. */
public final class AlbumEpisodeAdapter extends ItemAdapter {
    public final AlbumDetailActivity activity;

    public AlbumEpisodeAdapter(AlbumDetailActivity activity, List episodes) {
        this.activity = activity;
        // The episodes are copied into items. Null leaves the grid empty.
        if (episodes != null) this.items.addAll(episodes);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode_cell, parent, false));
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        AlbumItem item = (AlbumItem) this.items.get(position);
        TextView label = holder.itemView.findViewById(R.id.episode_item_label);
        String name = item.getItemName();
        // An episode without a name shows its number.
        label.setText(name == null || name.isEmpty() ? String.valueOf(item.getItemIdx()) : name);
        // A new listener is set on every bind, so a recycled cell always carries its current item.
        holder.itemView.setOnClickListener(new DispatchClickListener(new ClickHolder(this.activity), item, 1));
    }
}
