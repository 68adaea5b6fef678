/*
 * Turns a menu pick into a change on OnlinePhotoActivity. For quality, the album reloads only when
 * the level actually changes. For the slideshow, the pick maps to seconds, the timer is
 * rescheduled and the label is toasted.
 */
package unnamed;

import android.widget.Toast;

import com.jalvovex.app.detail.OnlinePhotoActivity;

/**
 * A pick from one of the photo viewer's menus, by kind (the ActionClickListener kind that opened
 * it): 1 quality (entry i is hd level 2 + i), 4 slideshow interval (off, 3, 5, 10 s).
 */
public final class MenuSelectListener {
    /**
     * Index 0 means off, that is 0 seconds.
     */
    public static final int[] LOOP_SECONDS = {0, 3, 5, 10};
    public final OnlinePhotoActivity activity;
    public final int kind;

    public MenuSelectListener(OnlinePhotoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final void onMenuSelected(int index, CharSequence label) {
        switch (this.kind) {
            case 1:
                // The current photo stays in view across the reload.
                if (2 + index != activity.hdLevel) activity.loadAlbum(2 + index, activity.currentIndex);
                return;
            default:
                // Every kind other than 1 lands here. The index is clamped to 0..3, so index 2
                // gives 5 seconds, while 7 gives 10 and -1 gives off.
                activity.autoPlayInterval = LOOP_SECONDS[Math.max(0, Math.min(index, LOOP_SECONDS.length - 1))];
                activity.scheduleAutoPlay();
                ToastUtil.show(activity, label, Toast.LENGTH_SHORT);
        }
    }
}
