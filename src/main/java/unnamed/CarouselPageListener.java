/*
 * Relays a ViewPager2's page and scroll-state events to a BannerViewHolder, which holds the
 * caption, the dots and the auto-slide timer.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Follows a feed carousel's pager: a new page updates the caption, dots and badges, and auto-sliding
 * waits while the user drags.
 */
public final class CarouselPageListener extends ViewPager2.OnPageChangeCallback {
    /**
     * Stored but not read by these callbacks.
     */
    public final int kind;
    public final BannerViewHolder holder;

    public CarouselPageListener(int kind, BannerViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onPageSelected(int position) {
        this.holder.showPage(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Idle or settling clears the pause; the slide is rescheduled on every state change, so
        // auto-sliding resumes once a drag ends.
        this.holder.paused = state == ViewPager2.SCROLL_STATE_DRAGGING;
        this.holder.scheduleAutoSlide();
    }
}
