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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Adapter over AlbumCover items, shown with an optional browsed-time label.
 */
public final class AlbumCoverAdapter extends RecyclerAdapter {
    public final ArrayList items = new ArrayList();
    public AlbumCoverListener listener;
    public PagingLoader sectionLoader;
    public boolean showBrowsedTime;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        PosterViewHolder holder2 = (PosterViewHolder) holder;
        AlbumCover cover = (AlbumCover) this.items.get(position);
        TextView title = holder2.titleView;
        View cover2 = holder2.itemView;
        TextView browsedAt = holder2.subtitleView;
        title.setText(cover.getAlbumname());
        ArrayConstants.bindBadges(holder2.vipBadge, holder2.flagBadge, cover.getVip(), cover.getFlag(), cover.getType() == 1 || cover.getType() == 2);
        // 8 is GONE. The label is hidden when the option is off or the timestamp is not positive.
        if (!this.showBrowsedTime || cover.getBrowsedAt() <= 0) {
            browsedAt.setVisibility(8);
        } else {
            browsedAt.setVisibility(0);
            Context context = browsedAt.getContext();
            long browsedAtMillis = cover.getBrowsedAt();
            String format;
            if (browsedAtMillis <= 0) {
                Gson gson = BrowseHistoryStore.gson;
                format = "";
            } else {
                Gson gson2 = BrowseHistoryStore.gson;
                Calendar today = Calendar.getInstance();
                // Fields 11 to 14 are hour of day, minute, second and millisecond, so this is
                // local midnight today.
                today.set(11, 0);
                today.set(12, 0);
                today.set(13, 0);
                today.set(14, 0);
                long timeInMillis = today.getTimeInMillis();
                // 86,400,000 ms is 24 hours before today's midnight.
                long yesterdayStart = timeInMillis - 86400000;
                // Today shows HH:mm, for example 09:05. Yesterday gets a fixed label. Older
                // entries show year-month-day, with month + 1 because Calendar months start at 0.
                if (browsedAtMillis >= timeInMillis) {
                    Calendar hourCalendar = Calendar.getInstance();
                    hourCalendar.setTimeInMillis(browsedAtMillis);
                    Integer hour = hourCalendar.get(11);
                    Calendar minuteCalendar = Calendar.getInstance();
                    minuteCalendar.setTimeInMillis(browsedAtMillis);
                    format = context.getString(
                            R$string.history_time_today,
                            String.format(
                                    Locale.CHINA,
                                    "%02d:%02d",
                                    hour,
                                    Integer.valueOf(minuteCalendar.get(Calendar.MINUTE))));
                } else if (browsedAtMillis >= yesterdayStart) {
                    format = context.getString(R$string.history_time_yesterday);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(browsedAtMillis);
                    format =
                            context.getString(
                                    R$string.history_time_date,
                                    String.format(
                                            Locale.CHINA,
                                            "%d-%02d-%02d",
                                            Integer.valueOf(calendar.get(Calendar.YEAR)),
                                            Integer.valueOf(calendar.get(Calendar.MONTH) + 1),
                                            Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH))));
                }
            }
            browsedAt.setText(format);
        }
        StringUtils.loadImage(holder2.posterImage, cover.getThumbpicurl());
        cover2.setOnClickListener(new DispatchClickListener(this, cover, 0));
        cover2.setOnLongClickListener(new DispatchLongClickListener(this, cover, 0));
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate =
                LayoutInflater.from(parent.getContext()).inflate(R$layout.item_poster_v, parent, false);
        PosterViewHolder holder = new PosterViewHolder(inflate);
        CryptoUtils.roundCorners(holder.posterImage, 8.0F);
        return holder;
    }

    public final void appendItems(List list) {
        // Null or empty input changes nothing and fires no event. Otherwise the range is inserted
        // from the old size: 10 items plus 5 new ones gives position 10, count 5.
        if (list != null && !list.isEmpty()) {
            ArrayList arrayList = this.items;
            int size = arrayList.size();
            arrayList.addAll(list);
            notifyItemRangeInserted(size, list.size());
        }
    }

    public final void setItems(List list) {
        // Replaces all items, and null leaves the list empty. A full refresh is always signalled.
        ArrayList arrayList = this.items;
        arrayList.clear();
        if (list != null) {
            arrayList.addAll(list);
        }
        notifyDataSetChanged();
    }
}
