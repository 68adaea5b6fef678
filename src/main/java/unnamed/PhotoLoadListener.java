/*
 * Glide calls one of these two methods when a photo page's request ends. Both set the holder's
 * loaded flag and hide its progress bar. Both return false, so Glide still delivers the resource
 * or error to the target itself.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Ends a photo page's load: the spinner goes, and a failure shows the retry text for the path. */
public final class PhotoLoadListener implements RequestListener<Drawable> {
    public final PhotoViewHolder holder;
    public final String path;

    public PhotoLoadListener(PhotoViewHolder holder, String path) {
        this.holder = holder;
        this.path = path;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        PhotoViewHolder holder = this.holder;
        holder.loaded = false;
        holder.progressBar.setVisibility(View.GONE);
        holder.retryView.setVisibility(View.VISIBLE);
        // The retry view gets a DispatchClickListener of kind 5 that carries this path, so the tap
        // handler knows which load failed.
        holder.retryView.setOnClickListener(new DispatchClickListener(holder, this.path, 5));
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        PhotoViewHolder holder = this.holder;
        holder.loaded = true;
        holder.progressBar.setVisibility(View.GONE);
        // Once a real image has arrived, the image view's background is removed.
        holder.photoImage.setBackground(null);
        return false;
    }
}
