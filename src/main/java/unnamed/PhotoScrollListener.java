/*
 * Tracks the current photo while the list scrolls. After each scroll step it finds the row under
 * the list's centre point. If that row's adapter position differs from activity.currentIndex, it
 * stores the position and calls updateProgress.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.detail.OnlinePhotoActivity;

/** In list mode the photo under the middle of the list is the current one. */
public final class PhotoScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final OnlinePhotoActivity activity;

    public PhotoScrollListener(int kind, OnlinePhotoActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        View child = recyclerView.findChildViewUnder(recyclerView.getWidth() / 2f, recyclerView.getHeight() / 2f);
        int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
        // The inequality check stops updateProgress from running on every scroll step within one
        // row. When no row is under the centre, such as over a gap, the index stays as it was.
        if (position != RecyclerView.NO_POSITION && position != this.activity.currentIndex) {
            this.activity.currentIndex = position;
            this.activity.updateProgress();
        }
    }
}
