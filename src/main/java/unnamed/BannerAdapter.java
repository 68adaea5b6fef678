/*
 * Builds one full-size, center-cropped ImageView per carousel page and binds it to the SubItem at
 * that position, loading its wide poster URL and attaching a PosterClickListener.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvovex.app.entity.SubItem;

/** Pages of a feed carousel, one wide poster image per SubItem; a tap opens the album. */
public final class BannerAdapter extends ItemAdapter {
    /**
     * Stored for callers; binding does not read it.
     */
    public final int kind;

    public BannerAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // ViewPager2 pages must fill the pager.
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(image);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        // Assumes items holds only SubItem; any other element throws ClassCastException here.
        SubItem item = (SubItem) this.items.get(position);
        StringUtils.loadImage((ImageView) holder.itemView, item.getImgh_url());
        // A new listener is set on every bind, so a recycled view never keeps the previous item's
        // tap.
        holder.itemView.setOnClickListener(new PosterClickListener(this, item));
    }
}
