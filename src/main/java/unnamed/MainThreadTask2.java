/*
 * Runnable whose action is picked by kind and applied to target, posted to run later on a thread
 * or handler. Kinds 14, 16 and 21 re-post this same object, so one instance drives a repeating
 * tick until its stop condition fails. Kind 0 runs a wrapped Runnable at background priority.
 * Kinds 15 and 20 perform a single UI action each time they run.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.ListFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.jalvovex.app.detail.OnlinePhotoActivity;
import com.jalvovex.app.player.VideoPlayerActivity;

import java.util.ArrayList;

/**
 * Every kind casts target to its own type, and a mismatch throws ClassCastException. Any kind not
 * listed does nothing.
 */
public final class MainThreadTask2 implements Runnable {
    public final int kind;
    public final Object target;

    public MainThreadTask2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Each kind is a different posted action on its own target object.
    @Override
    public final void run() {
        int index = 0;
        switch (kind) {
            case 0:
                // Lowers the calling thread's priority before running the wrapped task; the
                // priority is not restored afterwards.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                ((Runnable) target).run();
                return;
            case 14:
                {
                    BannerViewHolder banner = (BannerViewHolder) target;
                    ViewPager2 pager = banner.pager;
                    int size = banner.adapter.items.size();
                    // Banner auto-scroll: advances one page with wrap-around, e.g. 4 pages at
                    // index 3 goes to 0; with fewer than two items or a detached view it stops
                    // without re-posting.
                    if (size > 1 && banner.itemView.isAttachedToWindow()) {
                        pager.setCurrentItem((pager.getCurrentItem() + 1) % size, true);
                        banner.handler.postDelayed(this, 3000L);
                        return;
                    }
                    return;
                }
            case 15:
                {
                    ViewGroup root = ((ListFragment) target).getListView();
                    // The list view reports itself as the focusable view.
                    root.focusableViewAvailable(root);
                    return;
                }
            case 16:
                {
                    OnlinePhotoActivity activity = (OnlinePhotoActivity) target;
                    ArrayList photos = activity.photos;
                    // Slideshow tick: stops when the interval is not positive, there are no
                    // photos, or the activity is finishing.
                    if (activity.autoPlayInterval > 0 && !photos.isEmpty() && !activity.isFinishing()) {
                        // Past the last photo the index falls back to 0, e.g. 5 photos at index 4
                        // goes to 0.
                        int next = activity.currentIndex + 1;
                        if (next < photos.size()) {
                            index = next;
                        }
                        activity.scrollToPhoto(index, true);
                        if (activity.browseMode == 1) {
                            activity.photoList.post(new PositionTask(index, 3, this));
                        }
                        // autoPlayInterval is multiplied by 1000, so it is read as seconds.
                        activity.handler.postDelayed(this, activity.autoPlayInterval * 1000L);
                    }
                    return;
                }
            case 20:
                ((Toolbar) target).showOverflowMenu();
                return;
            case 21:
                {
                    VideoPlayerActivity activity = (VideoPlayerActivity) target;
                    // This kind re-posts every 500 ms with no stop check, so the loop ends only
                    // when the runnable is removed from uiHandler.
                    activity.updateProgress();
                    activity.uiHandler.postDelayed(this, 500L);
                    return;
                }
            default:
                return;
        }
    }
}
