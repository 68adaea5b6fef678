/*
 * Holds one page of an OnlinePhotoAdapter: a zoomable image, a progress spinner and a retry label.
 * resetImage returns the holder to a blank placeholder before reuse. bindImage then starts a Glide
 * load with a PhotoLoadListener for the path. setImageHeight sizes the row when the adapter isn't
 * zoomable.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.jalvovex.app.R;
import com.jalvovex.app.widget.ZoomableImageView;

import java.io.File;

public final class PhotoViewHolder extends ItemViewHolder {

    public final ZoomableImageView photoImage;
    public final ProgressBar progressBar;
    public final TextView retryView;

    public boolean loaded;
    public String imagePath;
    public final OnlinePhotoAdapter owner;

    public PhotoViewHolder(OnlinePhotoAdapter adapter, View view) {
        super(view);
        this.owner = adapter;
        photoImage = view.findViewById(R.id.photo_image);
        progressBar = view.findViewById(R.id.photo_item_progress);
        retryView = view.findViewById(R.id.photo_item_retry);
    }

    /**
     * Returns the holder to its placeholder state before reuse. It cancels any pending load into
     * photoImage and hides both progress and retry. It throws through checkNotNull when the view
     * has no context, which Glide.with rejects.
     */
    public final void resetImage() {
        this.loaded = false;
        ZoomableImageView photoImage = this.photoImage;
        Context context = photoImage.getContext();
        RequestManager requests = Glide.with(context);
        requests.clear(photoImage);
        // The extra matrix is reset on every reuse, but the image is recentered only when zoom is
        // enabled.
        photoImage.suppMatrix.reset();
        if (photoImage.zoomEnabled) {
            photoImage.centerImage();
        }

        photoImage.setImageDrawable(null);
        photoImage.setBackgroundResource(R.drawable.bg_photo_placeholder);
        this.progressBar.setVisibility(View.GONE);
        this.retryView.setVisibility(View.GONE);

        OnlinePhotoAdapter adapter = this.owner;
        // Non-zoomable adapters show each photo fitted inside a fixed box whose height is the
        // activity's halfScreenHeight.
        if (!adapter.zoomable) {
            setImageHeight(adapter.activity.halfScreenHeight);
            photoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoImage.setAdjustViewBounds(false);
        }
    }

    public final void bindImage(String path) {
        // The spinner shows at once and any earlier retry label is hidden, so a rebind starts
        // clean.
        this.progressBar.setVisibility(View.VISIBLE);
        this.retryView.setVisibility(View.GONE);
        // A null or empty path never reaches Glide. The retry label appears instead, and its
        // listener keeps that same path.
        if (TextUtils.isEmpty(path)) {
            this.progressBar.setVisibility(View.GONE);
            this.retryView.setVisibility(View.VISIBLE);
            this.retryView.setOnClickListener(new DispatchClickListener(this, path, 5));
            return;
        }

        ZoomableImageView photoImage = this.photoImage;
        Context context = photoImage.getContext();
        RequestManager requests = Glide.with(context);
        // A plain path that names an existing file is loaded from disk, anything else as given
        Object model = path;
        if (!path.startsWith("http://") && !path.startsWith("https://") && !path.startsWith("content://") && !path.startsWith("file://")) {
            File file = new File(path);
            if (file.exists()) {
                model = file;
            }
        }

        // The placeholder is the same drawable that resetImage sets as the background.
        requests.load(model).placeholder(R.drawable.bg_photo_placeholder)
                .addListener(new PhotoLoadListener(this, path)).into(photoImage);
    }

    public final void setImageHeight(int height) {
        View view = this.itemView;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params gets new MATCH_PARENT-wide ones. When the row already has
        // params its width is kept, while the image's width is forced to MATCH_PARENT.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);

        View image = this.photoImage;
        ViewGroup.LayoutParams imgParams = image.getLayoutParams();
        if (imgParams == null) {
            imgParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            imgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imgParams.height = height;
        }
        image.setLayoutParams(imgParams);
    }
}
