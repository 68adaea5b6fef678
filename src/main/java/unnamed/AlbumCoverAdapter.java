/*
 * Adapter that shows a list of AlbumCover entries as poster cards, each with a title, badges, a
 * thumbnail and an optional "browsed at" label. The items list is shared by getItemCount,
 * onBindViewHolder and the two mutators. setItems replaces the whole list and sends a full-change
 * notification. appendItems adds to the end and notifies only the inserted range. Each bound card
 * passes its cover to click and long-click dispatchers.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvovex.app.R$layout;
import com.jalvovex.app.R$string;
import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.history.BrowseHistoryStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class AlbumCoverAdapter extends RecyclerAdapter {
    /**
     * Backing list for every position; setItems and appendItems send the matching change
     * notification when they modify it.
     */
    public final ArrayList items = new ArrayList();
    public AlbumCoverListener listener;
    public AlbumLongClickListener sectionLoader;
    /**
     * When false, the subtitle label is hidden on every row, whatever the cover's timestamp.
     */
    public boolean showBrowsedTime;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        PosterViewHolder posterHolder = (PosterViewHolder) holder;
        AlbumCover cover = (AlbumCover) this.items.get(position);
        TextView title = posterHolder.titleView;
        View itemView = posterHolder.itemView;
        TextView browsedAt = posterHolder.subtitleView;
        title.setText(cover.getAlbumname());
        // The last argument is true only for cover types 1 and 2.
        DownloadFiles.bindBadges(posterHolder.vipBadge, posterHolder.flagBadge, cover.getVip(), cover.getFlag(), cover.getType() == 1 || cover.getType() == 2);
        // The label is hidden when the option is off or the timestamp is not positive.
        if (!this.showBrowsedTime || cover.getBrowsedAt() <= 0) {
            browsedAt.setVisibility(View.GONE);
        } else {
            browsedAt.setVisibility(View.VISIBLE);
            Context context = browsedAt.getContext();
            long browsedAtMillis = cover.getBrowsedAt();
            String label;
            if (browsedAtMillis <= 0) {
                label = "";
            } else {
                Calendar today = Calendar.getInstance();
                // Local midnight today.
                today.set(Calendar.HOUR_OF_DAY, 0);
                today.set(Calendar.MINUTE, 0);
                today.set(Calendar.SECOND, 0);
                today.set(Calendar.MILLISECOND, 0);
                long todayStart = today.getTimeInMillis();
                // Fixed 24 hours (86400000 ms) before today's midnight marks the start of the
                // "yesterday" bucket.
                long yesterdayStart = todayStart - 86400000;
                // Buckets are checked newest first: from today's midnight on shows a time, the
                // previous 24 hours shows the yesterday text alone, and anything older shows a
                // date.
                if (browsedAtMillis >= todayStart) {
                    Calendar hourCalendar = Calendar.getInstance();
                    hourCalendar.setTimeInMillis(browsedAtMillis);
                    int hour = hourCalendar.get(Calendar.HOUR_OF_DAY);
                    Calendar minuteCalendar = Calendar.getInstance();
                    minuteCalendar.setTimeInMillis(browsedAtMillis);
                    // Zero-padded hour and minute, so 9 and 5 format as "09:05" and are inserted
                    // into the today string.
                    label = context.getString(
                            R$string.history_time_today,
                            String.format(
                                    Locale.CHINA,
                                    "%02d:%02d",
                                    hour,
                                    minuteCalendar.get(Calendar.MINUTE)));
                } else if (browsedAtMillis >= yesterdayStart) {
                    label = context.getString(R$string.history_time_yesterday);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(browsedAtMillis);
                    // Calendar.MONTH counts from 0, so the +1 turns month index 0 into "01"; month
                    // and day are padded to two digits.
                    label =
                            context.getString(
                                    R$string.history_time_date,
                                    String.format(
                                            Locale.CHINA,
                                            "%d-%02d-%02d",
                                            calendar.get(Calendar.YEAR),
                                            calendar.get(Calendar.MONTH) + 1,
                                            calendar.get(Calendar.DAY_OF_MONTH)));
                }
            }
            browsedAt.setText(label);
        }
        StringUtils.loadImage(posterHolder.posterImage, cover.getThumbpicurl());
        // Both listeners get the adapter, the bound cover and kind 0; what they do is decided by
        // the dispatcher classes.
        itemView.setOnClickListener(new DispatchClickListener(this, cover, 0));
        itemView.setOnLongClickListener(new DispatchLongClickListener(this, cover, 0));
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R$layout.item_poster_v, parent, false);
        PosterViewHolder holder = new PosterViewHolder(view);
        // Corners are rounded once when the holder is created, not on every bind.
        CryptoUtils.roundCorners(holder.posterImage, 8.0F);
        return holder;
    }

    public final void appendItems(List more) {
        // Null or empty input changes nothing and sends no notification.
        if (more != null && !more.isEmpty()) {
            int oldSize = this.items.size();
            this.items.addAll(more);
            // The inserted range starts at the old size, e.g. 10 items plus 5 more notifies an
            // insert at 10 with count 5.
            notifyItemRangeInserted(oldSize, more.size());
        }
    }

    public final void setItems(List newItems) {
        this.items.clear();
        // A null list just leaves the adapter empty; the full notification is still sent so the
        // views clear.
        if (newItems != null) {
            this.items.addAll(newItems);
        }
        notifyDataSetChanged();
    }
}
