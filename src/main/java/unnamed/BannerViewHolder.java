/*
 * Holds one carousel row: a ViewPager2 of SubItem pages with a caption, dot indicators, a play
 * button and a type badge. A page-change listener is registered on the pager. scheduleAutoSlide
 * posts the slide runnable on a main-thread handler after three seconds, but only when more than
 * one item exists and sliding is not paused. showPage sets the caption, dots and badges for a
 * clamped index.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.SubItem;

import java.util.ArrayList;

// ── ViewHolder：轮播条目 ─────────────────────────────────────────
public final class BannerViewHolder extends ViewHolder {
    public final ViewPager2 pager;
    public final TextView captionView;
    public final LinearLayout dotsLayout;
    public final ImageView playButton;
    public final TextView typeBadge;
    public final BannerAdapter adapter = new BannerAdapter(0);
    /**
     * The main looper makes the auto-slide runnable run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final MainThreadTask2 autoSlideRunnable = new MainThreadTask2(14, this);
    public boolean paused;

    public BannerViewHolder(View view) {
        super(view);
        view.findViewById(R.id.carousel_frame);
        this.pager = view.findViewById(R.id.carousel_pager);
        this.captionView = view.findViewById(R.id.carousel_caption);
        this.dotsLayout = view.findViewById(R.id.carousel_dots);
        this.playButton = view.findViewById(R.id.carousel_play);
        this.typeBadge = view.findViewById(R.id.carousel_type_badge);

        this.pager.setAdapter(this.adapter);
        // Keeps one neighbouring page on each side laid out.
        this.pager.setOffscreenPageLimit(1);
        this.pager.setUserInputEnabled(true);

        View carouselHost = view.findViewById(R.id.carousel_host);
        if (carouselHost != null) {
            CryptoUtils.roundCorners(carouselHost, 12.0f);
        }

        this.pager.registerOnPageChangeCallback(new CarouselPageListener(3, this));
    }

    public final void scheduleAutoSlide() {
        // Removing first leaves at most one pending slide post, however often this is called.
        this.handler.removeCallbacks(this.autoSlideRunnable);
        if (this.adapter.items.size() <= 1 || this.paused) {
            return;
        }
        this.handler.postDelayed(this.autoSlideRunnable, 3000L);
    }

    public final void showPage(int position) {
        ArrayList items = this.adapter.items;
        if (items.size() == 0) {
            return;
        }

        // The index is clamped into the list. With 4 items, position 7 becomes 3 and -1 becomes 0.
        int index = Math.min(Math.max(position, 0), items.size() - 1);
        SubItem item = (SubItem) items.get(index);
        String title = item != null ? item.getTitle() : "";
        this.captionView.setText(title);

        for (int i = 0; i < this.dotsLayout.getChildCount(); i++) {
            View dot = this.dotsLayout.getChildAt(i);
            // Only the dot whose child index equals the clamped index is drawn on; the loop runs
            // over the dot children, not the items.
            int dotRes = (i == index) ? R.drawable.dot_on : R.drawable.dot_off;
            dot.setBackgroundResource(dotRes);
        }

        if (items.size() == 0) return;

        int badgeIndex = Math.min(index, items.size() - 1);
        SubItem badgeItem = (SubItem) items.get(badgeIndex);

        // Album types 1 and 2 set the animated flag. A null item passes 0 for vip and flag and
        // false for animated.
        int albumType = badgeItem != null ? badgeItem.getAlbumtype() : 0;
        boolean animated = albumType == 1 || albumType == 2;
        int vip = badgeItem != null ? badgeItem.getVip() : 0;
        int flag = badgeItem != null ? badgeItem.getFlag() : 0;
        DownloadFiles.bindBadges(this.typeBadge, this.playButton, vip, flag, animated);
    }
}
