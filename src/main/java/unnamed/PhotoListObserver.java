/*
 * Restores per-photo rotation on attach. The attached row's adapter position is used as the key
 * into the activity's indexCache, and the stored angle is applied to the row's photo_image view.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.OnlinePhotoActivity;

/** Gives each row of the photo list the rotation kept for its photo when it comes into view. */
public final class PhotoListObserver implements RecyclerView.OnChildAttachStateChangeListener {
    public final OnlinePhotoActivity activity;

    public PhotoListObserver(OnlinePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChildViewAttachedToWindow(View view) {
        int position = this.activity.photoList.getChildAdapterPosition(view);
        View image = view.findViewById(R.id.photo_image);
        // Rows with no adapter position or no photo_image view are left untouched. The 0 passed to
        // get is the fallback angle for a position with nothing stored.
        if (position != RecyclerView.NO_POSITION && image != null) {
            image.setRotation(this.activity.indexCache.get(position, 0));
        }
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {
    }
}
