/*
 * Supplies RecyclerView items for the photos held by an OnlinePhotoActivity in one of two modes
 * fixed at construction. Zoomable items fill the parent and load their image on bind. Other items
 * are half a screen tall, load on attach and drop their image on detach. Every bind first resets
 * the reused holder's zoom, rotation, placeholder and indicators, then applies the stored rotation
 * for that position.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.OnlinePhotoActivity;
import com.jalvovex.app.entity.Photo;
import com.jalvovex.app.widget.ZoomableImageView;

/**
 * The RecyclerAdapter is responsible for providing views that represent
 * the photos of an {@link OnlinePhotoActivity}.
 */
public final class OnlinePhotoAdapter extends RecyclerAdapter {

    /**
     * Client of photo adapter.
     */
    public final OnlinePhotoActivity activity;

    /**
     * Whether the photos are shown full size and can be zoomed.
     */
    public final boolean zoomable;

    /**
     * The zoomable flag never changes, so the item layout from onCreateViewHolder always matches
     * the loading rules in the attach and detach callbacks.
     */
    public OnlinePhotoAdapter(OnlinePhotoActivity activity, boolean zoomable) {
        this.activity = activity;
        this.zoomable = zoomable;
    }

    @Override
    public final int getItemCount() {
        // The count is read from the activity's list on each call, so the list and notifications
        // to this adapter must change together.
        return this.activity.photos.size();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only so the inflated layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_photo, parent, false);
        // Zoomable items fill the whole parent and allow up to 5x scaling.
        if (this.zoomable) {
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ((ZoomableImageView) itemView.findViewById(R.id.photo_image))
                    .setMaxScale(5.0F);
        } else {
            // Non-zoomable items are a fixed halfScreenHeight tall, and the image view is forced
            // to the same height with zoom off and a placeholder background.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    this.activity.halfScreenHeight));
            ZoomableImageView imageView = itemView.findViewById(R.id.photo_image);
            imageView.setZoomEnabled(false);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = this.activity.halfScreenHeight;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundResource(R.drawable.bg_photo_placeholder);
        }

        return new PhotoViewHolder(this, itemView);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        PhotoViewHolder vh = (PhotoViewHolder) holder;
        // the adapter that created the holder
        OnlinePhotoAdapter adapter = vh.owner;
        // A holder may come from another position, so loaded is cleared and all view state is
        // reset before anything is shown.
        vh.imagePath = ((Photo) this.activity.photos.get(position)).getThumbpicurl();
        vh.loaded = false;
        ZoomableImageView photoImage = vh.photoImage;
        // Clearing the zoom matrix and recentering keeps one photo's zoom from carrying over to
        // the next photo shown in this holder.
        photoImage.suppMatrix.reset();
        if (photoImage.zoomEnabled) {
            photoImage.centerImage();
        }
        // Rotation comes from the activity's per-position cache and defaults to 0 when that
        // position has no entry.
        photoImage.setRotation(adapter.activity.indexCache.get(position, 0));
        photoImage.setImageDrawable(null);
        photoImage.setBackgroundResource(R.drawable.bg_photo_placeholder);
        vh.progressBar.setVisibility(View.GONE);
        vh.retryView.setVisibility(View.GONE);

        // The zoom preference is read on every bind and defaults to true, so a changed setting
        // applies the next time an item is bound.
        if (adapter.zoomable) {
            boolean zoomEnabled = PreferenceManager.getDefaultSharedPreferences(adapter.activity)
                    .getBoolean("play_image_zoom", true);
            photoImage.setMaxScale(5.0F);
            photoImage.setZoomEnabled(zoomEnabled);
        } else {
            photoImage.setZoomEnabled(false);
            vh.setImageHeight(adapter.activity.halfScreenHeight);
            photoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoImage.setAdjustViewBounds(false);
        }

        // loaded was just cleared, so zoomable items always load here; non-zoomable items wait for
        // onViewAttachedToWindow.
        if (this.zoomable && !vh.loaded) {
            vh.bindImage(vh.imagePath);
        }
    }

    @Override
    public final void onViewAttachedToWindow(ViewHolder holder) {
        PhotoViewHolder vh = (PhotoViewHolder) holder;
        // The loaded check keeps an item that is detached and reattached without being rebound
        // from fetching its image again.
        if (! this.zoomable && ! vh.loaded) {
            vh.bindImage(vh.imagePath);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(ViewHolder holder) {
        PhotoViewHolder vh = (PhotoViewHolder) holder;
        // Non-zoomable items free their image when they leave the window, and
        // onViewAttachedToWindow loads it again.
        if (! this.zoomable) {
            vh.resetImage();
        }
    }

    @Override
    public final void onViewRecycled(ViewHolder holder) {
        PhotoViewHolder vh = (PhotoViewHolder) holder;
        // Recycled holders drop their image in both modes.
        vh.resetImage();
    }
}
