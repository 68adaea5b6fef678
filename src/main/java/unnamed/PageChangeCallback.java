/*
 * Handles page turns for two viewer activities. The kind decides which one the stored object is
 * cast to and what the turn updates.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.jalvovex.app.detail.OnlineGifActivity;
import com.jalvovex.app.detail.OnlinePhotoActivity;

/** A page turn: kind 4 updates the GIF viewer's "n/N", 5 the photo viewer's current photo. */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    /**
     * Typed as Object so one class serves both viewers. A kind that does not match the activity
     * throws ClassCastException.
     */
    public final Object activity;

    public PageChangeCallback(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        if (this.kind == 4) {
            ((OnlineGifActivity) this.activity).showIndicator(position);
            return;
        }
        OnlinePhotoActivity activity = (OnlinePhotoActivity) this.activity;
        // Only the carousel reports its page; the list reports through PhotoScrollListener.
        if (activity.browseMode != 0) return;
        // currentIndex follows the pager, and updateProgress then redraws from it.
        activity.currentIndex = position;
        activity.updateProgress();
    }
}
