/*
 * Type 0 rows refill the banner holder's own adapter and rebuild its dots. Type 1 rows rebuild
 * their tags and poster grid on every bind, and type 2 rows bind a model card. Every row is
 * rebuilt from its item, so a recycled holder keeps nothing from an earlier row.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.MainItem;
import com.jalvovex.app.entity.Model;
import com.jalvovex.app.entity.SubKeyword;
import com.jalvovex.app.fav.FollowModelsActivity;
import com.jalvovex.app.list.AlbumListActivity;
import com.jalvovex.app.search.SearchActivity;
import com.google.android.material.chip.ChipGroup;

import java.util.List;

/**
 * Kind 1 is the home feed: items are MainItems, a "banner" item shows as a carousel, any other as
 * a titled block of posters in a grid, two columns of wide posters for type "h" and three of tall
 * ones otherwise, with a "more" link to the row's list and its keywords as search tags. Kind 2 is a grid of model cards: items are Models, and a tap or long press goes
 * to listener.
 */
public final class FeedAdapter extends ItemAdapter {
    /**
     * Fixed at construction: 2 means every item is a Model, and any other value reads the items as
     * home-feed MainItems.
     */
    public final int kind;
    /**
     * Read when a model card is bound; ClickHolder gets the value held at that moment, so cards
     * bound before an assignment keep the earlier value.
     */
    public ModelCallback listener;

    public FeedAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final int getItemViewType(int position) {
        if (this.kind == 2) {
            return 2;
        }
        // The type is decided per item: only an item whose type is exactly "banner" gets the
        // carousel, and a null type compares false and gives a block.
        return "banner".equals(((MainItem) this.items.get(position)).getType()) ? 0 : 1;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return new BannerViewHolder(inflater.inflate(R.layout.item_home_carousel, parent, false));
            case 1:
                return new ItemViewHolder(inflater.inflate(R.layout.item_home_block, parent, false));
            default:
                return new ItemViewHolder(inflater.inflate(R.layout.item_model_card, parent, false));
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        View itemView = holder.itemView;
        Context context = itemView.getContext();
        switch (holder.getItemViewType()) {
            case 0: {
                BannerViewHolder banner = (BannerViewHolder) holder;
                List subItems = ((MainItem) this.items.get(position)).getSubItemList();
                // The banner's adapter is reused and refilled in place, so its list is cleared
                // first; otherwise a recycled banner would keep its previous pages.
                banner.adapter.items.clear();
                if (subItems != null) {
                    banner.adapter.items.addAll(subItems);
                }
                banner.adapter.notifyDataSetChanged();
                // One dot per page; showPage marks the current one.
                banner.dotsLayout.removeAllViews();
                // The dot size is 6 dp in pixels: at density 2.75, 16.5 rounds to 17 px, with 17 /
                // 2 = 8 px of margin on each side.
                int size = Math.round(6 * context.getResources().getDisplayMetrics().density);
                for (int i = 0; i < banner.adapter.items.size(); i++) {
                    View dot = new View(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.setMargins(size / 2, 0, size / 2, 0);
                    banner.dotsLayout.addView(dot, params);
                }
                // This must follow the dot loop, because the freshly added dots carry no state
                // until the current page is marked.
                banner.showPage(banner.pager.getCurrentItem());
                banner.scheduleAutoSlide();
                return;
            }
            case 1: {
                MainItem item = (MainItem) this.items.get(position);
                ((TextView) itemView.findViewById(R.id.block_title)).setText(item.getName());
                // A row with an action lists all its albums; each keyword searches for itself.
                View more = itemView.findViewById(R.id.block_more);
                // An empty action hides the link; the click listener is still set, but a gone view
                // takes no taps.
                more.setVisibility(StringUtils.isNotEmpty(item.getAction()) ? View.VISIBLE : View.GONE);
                more.setOnClickListener(v -> context.startActivity(new Intent(context, AlbumListActivity.class)
                        .putExtra("title", item.getName()).putExtra("url", item.getAction())));
                ChipGroup tags = itemView.findViewById(R.id.block_tags);
                // Chips left from a recycled holder are removed before this row's keywords are
                // added.
                tags.removeAllViews();
                if (item.getSubKeywordList() != null) {
                    for (SubKeyword keyword : item.getSubKeywordList()) {
                        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_search_chip, tags, false);
                        tag.setText(keyword.getName());
                        tag.setOnClickListener(v -> context.startActivity(new Intent(context, SearchActivity.class)
                                .putExtra("keyword", keyword.getName())));
                        tags.addView(tag);
                    }
                }
                tags.setVisibility(tags.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                // Type "h" gives 2 columns, and anything else, null included, gives 3; the same
                // number goes to both CardAdapter and the grid layout.
                int columns = "h".equals(item.getType()) ? 2 : 3;
                // A new CardAdapter is made on every bind, so posters never carry over from the
                // row this holder showed before.
                CardAdapter cards = new CardAdapter(columns);
                List subItems = item.getSubItemList();
                // A feedSize of 6 with 10 posters shows 6, a feedSize of 20 shows all 10, and a
                // feedSize of 0 or below also shows all 10.
                if (subItems != null) {
                    // A positive feedSize caps how many posters the block shows.
                    int count = item.getFeedSize() > 0 ? Math.min(item.getFeedSize(), subItems.size()) : subItems.size();
                    ((java.util.ArrayList) cards.data).addAll(subItems.subList(0, count));
                }
                RecyclerView grid = itemView.findViewById(R.id.block_grid);
                grid.setLayoutManager(new GridLayoutManager(context, columns));
                // Nested scrolling is off, so the inner grid does not scroll on its own and the
                // whole feed scrolls as one list.
                grid.setNestedScrollingEnabled(false);
                grid.setAdapter(cards);
                return;
            }
            default: {
                Model model = (Model) this.items.get(position);
                ((TextView) itemView.findViewById(R.id.model_name)).setText(FollowModelsActivity.getDisplayName(model));
                StringUtils.loadImage(itemView.findViewById(R.id.model_avatar), model.getCoverimage());
                // Tap and long press are set again on every bind, so a recycled card acts on its
                // new model and not on the one it showed before.
                itemView.setOnClickListener(new DispatchClickListener(new ClickHolder(this.listener), model, 4));
                itemView.setOnLongClickListener(new DispatchLongClickListener(this, model, 1));
                return;
            }
        }
    }
}
