/*
 * Feeds the episode range strip from the activity's state. The count and labels come from
 * episodeRanges and the highlight from episodeRangeIndex, and a tap hands the row's position back
 * to selectEpisodeRange.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.AlbumDetailActivity;

import java.util.Map;

/**
 * Kind 0: the episode range tabs ("1-10", "11-20", ...) of a series on AlbumDetailActivity, one per
 * entry of episodeRanges; the selected range is gold, and a tap selects another.
 */
public final class SimpleListAdapter extends RecyclerAdapter implements View.OnClickListener {
    public final int kind;
    public final AlbumDetailActivity activity;

    public SimpleListAdapter(int kind, AlbumDetailActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return this.activity.episodeRanges.size();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode_range, parent, false));
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        TextView label = holder.itemView.findViewById(R.id.episode_range_label);
        // Each entry's key is the range label; the entry's value is not read here.
        label.setText((String) ((Map.Entry) this.activity.episodeRanges.get(position)).getKey());
        boolean selected = position == this.activity.episodeRangeIndex;
        // Text and background colours are set in both branches because rows are recycled, so a row
        // that was gold must be reset when bound to another position.
        label.setTextColor(ContextCompat.getColor(this.activity, selected ? R.color.black : R.color.text_primary));
        label.setBackgroundColor(ContextCompat.getColor(this.activity, selected ? R.color.gold : R.color.bg_elevated));
        // The position travels in the tag because one listener, this adapter, serves every row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        this.activity.selectEpisodeRange((Integer) view.getTag());
    }
}
