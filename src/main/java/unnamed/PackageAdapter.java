/*
 * Binds each ServicePrice to a package row, showing name, day count, price and level badge. It
 * puts one DispatchClickListener on both the row and its buy button. The list and the renew flag
 * are public and are set from outside.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.ServicePrice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The VIP packages (item_vip_pkg). A tap runs DispatchClickListener's package branch, which picks
 * the pay channel; callback gives it the VipActivity.
 */
public final class PackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When set, every buy button reads renew instead of buy. Rows already shown change only after
     * a redraw.
     */
    public boolean renew;
    public DialogDismissCallback callback;
    /**
     * LoadPackagesTask replaces this list as a whole and then calls notifyDataSetChanged.
     */
    public List<ServicePrice> items = new ArrayList<>();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_pkg, parent, false);
        // An empty anonymous holder is enough, because every bind looks up the views again.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For example, serviceprice 1990 shows as ¥19.90, always with a dot as the decimal mark
        // because of Locale.US.
        ServicePrice item = items.get(position);
        View root = holder.itemView;
        ((TextView) root.findViewById(R.id.pkg_name)).setText(item.getServicename());
        ((TextView) root.findViewById(R.id.pkg_desc)).setText(
                root.getContext().getString(R.string.vip_days_fmt, item.getServiceamount()));
        // serviceprice is in cents.
        ((TextView) root.findViewById(R.id.pkg_price)).setText(
                String.format(Locale.US, "¥%.2f", item.getServiceprice() / 100.0));
        ((TextView) root.findViewById(R.id.pkg_badge)).setText(
                BitmapUtil.getVipLevelName(root.getContext(), item.getServicelevel()));
        TextView buy = root.findViewById(R.id.pkg_buy);
        buy.setText(renew ? R.string.vip_buy_renew : R.string.vip_buy);
        // One listener per bind serves both the row and the buy button, so either tap does the
        // same thing.
        View.OnClickListener click = new DispatchClickListener(this, item, -1);
        root.setOnClickListener(click);
        buy.setOnClickListener(click);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
