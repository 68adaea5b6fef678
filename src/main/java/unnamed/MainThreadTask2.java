package unnamed;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.jalvovex.app.detail.OnlinePhotoActivity;
import com.jalvovex.app.player.VideoPlayerActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Every kind casts target to its own type, and a mismatch throws ClassCastException. Any kind not
 * listed falls to the default.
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
        int kind = this.kind;
        int index = 0;
        Object target = this.target;
        switch (kind) {
            case 0:
                // 10 is background thread priority.
                android.os.Process.setThreadPriority(10);
                ((Runnable) target).run();
                return;
            case 1:
                {
                    // Drains collected references forever; an interrupt is re-flagged and draining goes on.
                    while (true) {
                        // This never returns, so it holds its thread for good. remove() blocks
                        // until a reference is enqueued.
                        try {
                            ContentDialog dialog = (ContentDialog) target;
                            while (true) {
                                dialog.cleanupReference((TrackedReference) ((ReferenceQueue) dialog.referenceQueue).remove());
                            }
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            case 2:
                {
                    AutoScrollListener scroller = (AutoScrollListener) target;
                    DropDownListView listView = scroller.listView;
                    ScrollAnimationState animState = scroller.state;
                    if (scroller.edgeReached) {
                        // The first pass after scrolling is enabled restarts the ramp: it starts
                        // now with no stop time.
                        if (scroller.running) {
                            scroller.running = false;
                            long now = animState.startTime = AnimationUtils.currentAnimationTimeMillis();
                            animState.stopTime = -1L;
                            animState.lastDeltaTime = now;
                            animState.stopValue = 0.5f;
                        }
                        // Scrolling continues while no stop is set, or the ramp-down has not
                        // elapsed, and the list can still move. Otherwise edgeReached is cleared
                        // and nothing is reposted.
                        if ((animState.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= animState.stopTime + animState.rampDownDuration) && scroller.canScrollFurther()) {
                            if (scroller.dragging) {
                                scroller.dragging = false;
                                long uptimeMilli;
                                // A synthetic cancel event, action 3, so the list drops the drag
                                // in progress before being scrolled.
                                MotionEvent event = MotionEvent.obtain(uptimeMilli = SystemClock.uptimeMillis(), uptimeMilli, 3, 0.0f, 0.0f, 0);
                                listView.onTouchEvent(event);
                                event.recycle();
                            }
                            if (animState.lastDeltaTime != 0) {
                                long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                                float fraction = animState.getValueAt(currentAnimationTimeMillis);
                                long elapsed = currentAnimationTimeMillis - animState.lastDeltaTime;
                                animState.lastDeltaTime = currentAnimationTimeMillis;
                                // The factor 4f − 4f² is 0 at f = 0 and f = 1 and peaks at 1 when
                                // f = 0.5. For example, 16 ms at f = 0.5 with velocity 2 gives 32.
                                int delta = (int) (elapsed * (fraction * 4.0f + -4.0f * fraction * fraction) * animState.velocity);
                                scroller.scrollView.scrollListBy(delta);
                                WeakHashMap tags = ViewTags.registry;
                                // Reposts each animation frame until the stop condition above
                                // holds.
                                listView.postOnAnimation(this);
                            } else {
                                // A lastDeltaTime of 0 means the ramp was never started.
                                Failure.fail("Cannot compute scroll delta before calling start()");
                            }
                        } else {
                            scroller.edgeReached = false;
                        }
                    }
                    return;
                }
            case 3:
                {
                    SettleTracker task = (SettleTracker) target;
                    task.posted = false;
                    BottomSheetBehavior behavior = (BottomSheetBehavior) task.behavior;
                    DragHelper dragHelper = behavior.M;
                    if (dragHelper != null && dragHelper.continueSettling()) {
                        task.settle(task.targetState);
                    } else if (behavior.L == 2) {
                        behavior.I(task.targetState);
                    }
                    return;
                }
            case 4:
                try {
                    ComponentActivity.o((ComponentActivity) target);
                    return;
                } catch (IllegalStateException e) {
                    // Only these exact messages are swallowed. Any other IllegalStateException or
                    // NullPointerException is rethrown.
                    if (!TextUtils.equals(e.getMessage(),
                            "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                } catch (NullPointerException e) {
                    if (!TextUtils.equals(e.getMessage(),
                            "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e;
                    }
                    return;
                }
            case 5:
                {
                    EndViewTransitionTask pending = (EndViewTransitionTask) target;
                    // The view transition is ended before completion is signalled.
                    pending.container.endViewTransition(pending.view);
                    pending.completion.complete();
                    return;
                }
            case 6:
                // 4 is INVISIBLE, which keeps the views' layout space.
                ViewListUtils.setVisibility((ArrayList) target, 4);
                return;
            case 7:
                {
                    DialogFragment fragment = (DialogFragment) target;
                    fragment.w.onDismiss(fragment.E);
                    return;
                }
            case 8:
                {
                    StatefulDrawable drawable = (StatefulDrawable) target;
                    drawable.refresh(true);
                    drawable.invalidateSelf();
                    return;
                }
            case 9:
                {
                    DropDownListView dropDown = (DropDownListView) target;
                    dropDown.hoverRunnable = null;
                    dropDown.drawableStateChanged();
                    return;
                }
            case 10:
                {
                    ScrollbarFader owner = (ScrollbarFader) target;
                    ValueAnimator animator = owner.fadeAnimator;
                    int state = owner.animationState;
                    // Only states 1 and 2 start a fade-out, and state 1 cancels the running
                    // animator first. The fade runs from the current animated value to 0 over 500
                    // ms.
                    if (state != 1) {
                        if (state != 2) {
                            return;
                        }
                    } else {
                        animator.cancel();
                    }
                    owner.animationState = 3;
                    animator.setFloatValues(new float[]{((Float) animator.getAnimatedValue()).floatValue(), 0.0f});
                    animator.setDuration(500L);
                    animator.start();
                    return;
                }
            case 11:
                ((androidx.fragment.app.f) target).d();
                return;
            case 12:
                {
                    ((androidx.fragment.app.l) target).x(true);
                    return;
                }
            case 13:
                {
                    androidx.viewpager2.adapter.a pagerAdapter = (androidx.viewpager2.adapter.a) target;
                    pagerAdapter.j = false;
                    pagerAdapter.o();
                    return;
                }
            case 14:
                {
                    BannerViewHolder banner = (BannerViewHolder) target;
                    ViewPager2 pager = banner.pager;
                    int size = banner.adapter.items.size();
                    // Advances one page and wraps around: with 4 items, page 3 goes to 0. It stops
                    // reposting once there is at most one item or the view is detached.
                    if (size > 1 && banner.itemView.isAttachedToWindow()) {
                        pager.d((pager.getCurrentItem() + 1) % size, true);
                        banner.handler.postDelayed(this, 3000L);
                        return;
                    }
                    return;
                }
            case 15:
                {
                    ViewGroup root = ((ListFragment) target).w;
                    root.focusableViewAvailable(root);
                    return;
                }
            case 16:
                {
                    OnlinePhotoActivity activity = (OnlinePhotoActivity) target;
                    ArrayList list = activity.photos;
                    // Stops when the interval is 0, the list is empty, or the activity is
                    // finishing. After the last photo it wraps to index 0.
                    if (activity.autoPlayInterval > 0 && !list.isEmpty() && !activity.isFinishing()) {
                        int next = activity.currentIndex + 1;
                        if (next < list.size()) {
                            index = next;
                        }
                        activity.scrollToPhoto(index, true);
                        if (activity.browseMode == 1) {
                            activity.photoList.post(new PhotoListTask(index, 3, this));
                        }
                        // The interval is in seconds: 3 gives 3000 ms.
                        activity.handler.postDelayed(this, activity.autoPlayInterval * 1000L);
                    }
                    return;
                }
            case 17:
                {
                    RequestManager requestManager = (RequestManager) target;
                    requestManager.lifecycle.addListener(requestManager);
                    return;
                }
            case 18:
                {
                    SearchView$SearchAutoComplete autoComplete =
                            (SearchView$SearchAutoComplete) target;
                    if (autoComplete.f) {
                        ((InputMethodManager)
                                autoComplete.getContext().getSystemService("input_method"))
                                .showSoftInput(autoComplete, 0);
                        autoComplete.f = false;
                    }
                    return;
                }
            case 19:
                {
                    ((StaggeredGridLayoutManager) target).A0();
                    return;
                }
            case 20:
                {
                    ActionMenuView menuView = ((Toolbar) target).a;
                    if (menuView != null) {
                        OverflowMenuPresenter menuPresenter = menuView.t;
                        if (menuPresenter != null) {
                            menuPresenter.showOverflowMenu();
                            return;
                        }
                        return;
                    }
                    return;
                }
            case 21:
                {
                    VideoPlayerActivity activity = (VideoPlayerActivity) target;
                    int defaultPosition = VideoPlayerActivity.DEFAULT_POSITION;
                    // No stop condition is checked here; each run schedules the next one 500 ms
                    // later.
                    activity.updateProgress();
                    activity.uiHandler.postDelayed(this, 500L);
                    return;
                }
            default:
                ((DragHelper) target).setDragState(0);
                return;
        }
    }
}
