/*
 * Builds each page in code as a full-size ImageView and lets Glide decode and animate the GIF at
 * that page's position. The caller's list is kept by reference, so changes to it appear once the
 * adapter is notified.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvovex.app.R;
import com.jalvovex.app.entity.Gif;

import java.util.List;

/** One page per GIF of an album, each played from its videoUrl. */
public final class GifPagerAdapter extends RecyclerAdapter {
    /**
     * Raw list; each element is cast to Gif only when its page is bound.
     */
    public final List gifs;

    public GifPagerAdapter(List gifs) {
        this.gifs = gifs;
    }

    @Override
    public final int getItemCount() {
        return this.gifs.size();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER keeps the whole animation visible at its own aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(image);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        // Because Glide is tied to the view, a load into a recycled ImageView replaces the earlier
        // one; the placeholder shows until the first frame arrives.
        Glide.with(image).asGif().load(((Gif) this.gifs.get(position)).getVideoUrl())
                .placeholder(R.drawable.bg_photo_placeholder).into(image);
    }
}
