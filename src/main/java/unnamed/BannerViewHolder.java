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
    /**
     * Holds one carousel row: a ViewPager2 with a caption, page dots and badges, plus a
     * main-thread handler for auto-sliding.
     */
    public final ViewPager2 pager;
    public final TextView captionView;
    public final LinearLayout dotsLayout;
    public final ImageView playButton;
    public final TextView typeBadge;
    public final BannerAdapter adapter = new BannerAdapter(0);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final MainThreadTask2 autoSlideRunnable = new MainThreadTask2(14, this);
    public boolean paused;

    public BannerViewHolder(View view) {
        super(view);
        view.findViewById(R.id.carousel_frame);
        this.pager = (ViewPager2) view.findViewById(R.id.carousel_pager);
        this.captionView = (TextView) view.findViewById(R.id.carousel_caption);
        this.dotsLayout = (LinearLayout) view.findViewById(R.id.carousel_dots);
        this.playButton = (ImageView) view.findViewById(R.id.carousel_play);
        this.typeBadge = (TextView) view.findViewById(R.id.carousel_type_badge);

        this.pager.setAdapter(this.adapter);
        // Keeps the neighbouring page built on each side of the current one.
        this.pager.setOffscreenPageLimit(1);
        this.pager.setUserInputEnabled(true);

        View carouselHost = view.findViewById(R.id.carousel_host);
        if (carouselHost != null) {
            CryptoUtils.roundCorners(carouselHost, 12.0f);
        }

        this.pager.registerOnPageChangeCallback(new CarouselPageListener(3, this));
    }

    /**
     * Removes any pending slide first, so repeated calls never stack callbacks. With zero or one
     * item, or while paused, nothing is reposted and sliding stops.
     */
    public final void scheduleAutoSlide() {
        Handler h = this.handler;
        MainThreadTask2 runnable = this.autoSlideRunnable;
        h.removeCallbacks(runnable);
        if (this.adapter.items.size() <= 1 || this.paused) {
            return;
        }
        h.postDelayed(runnable, 3000L);
    }

    /**
     * Updates the caption, dots and badges for a page. Does nothing while the item list is empty.
     */
    public final void showPage(int position) {
        BannerAdapter a = this.adapter;
        if (a.items.size() == 0) {
            return;
        }

        ArrayList itemsCopy = a.items;

        // Clamps into range: with 5 items, position 7 shows item 4 and -1 shows item 0.
        int realPos = Math.min(Math.max(position, 0), itemsCopy.size() - 1);
        SubItem item = (SubItem) itemsCopy.get(realPos);
        String title = item != null ? item.getTitle() : "";
        this.captionView.setText(title);

        // Only the dot whose index equals the clamped position is drawn as on.
        for (int i = 0; i < this.dotsLayout.getChildCount(); i++) {
            View dot = this.dotsLayout.getChildAt(i);
            int dotRes = (i == realPos) ? R.drawable.dot_on : R.drawable.dot_off;
            dot.setBackgroundResource(dotRes);
        }

        if (a.items.size() == 0) return;

        ArrayList itemsCopy2 = a.items;
        int idx = Math.min(realPos, itemsCopy2.size() - 1);
        SubItem item2 = (SubItem) itemsCopy2.get(idx);

        // A null item falls back to type, vip and flag 0. Album types 1 and 2 count as animated.
        int albumType = item2 != null ? item2.getAlbumtype() : 0;
        boolean isAnimatedTag = albumType == 1 || albumType == 2;
        int vip = item2 != null ? item2.getVip() : 0;
        int flag = item2 != null ? item2.getFlag() : 0;
        ArrayConstants.bindBadges(this.typeBadge, this.playButton, vip, flag, isAnimatedTag);
    }
}
