/*
 * onCreate reads the extras and restores the saved browse mode. It then binds both views to their
 * own adapter and takes one of three paths: it builds Photo entries from local paths, finishes on
 * a missing album id, or queues an AlbumLoadTask on a single background thread through loadAlbum.
 * scrollToPhoto is the common way to move between photos: it clamps the index, records
 * currentIndex, scrolls whichever view is active and refreshes the "n/total" text. Auto-play posts
 * a runnable on the main-thread handler, which onResume restarts and onPause and onDestroy cancel.
 * onDestroy also closes the popup and the loading dialog and stops the executor.
 */
package com.jalvovex.app.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.Photo;
import com.jalvovex.app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionClickListener;
import unnamed.AlbumLoadTask;
import unnamed.AlertDialogBuilder;
import unnamed.CarouselSmoothScroller;
import unnamed.DismissOnlyListener;
import unnamed.FollowTask;
import unnamed.PhotoBarsTapListener;
import unnamed.GestureTouchListener;
import unnamed.LoadingManager;
import unnamed.MainThreadTask2;
import unnamed.MenuDismissListener;
import unnamed.MenuItemClickListener;
import unnamed.MenuSelectListener;
import unnamed.OnlinePhotoAdapter;
import unnamed.OnlinePhotoTask;
import unnamed.PageChangeCallback;
import unnamed.PhotoListObserver;
import unnamed.PhotoScrollListener;
import unnamed.PositionTask;
import unnamed.ToastUtil;

/**
 * Album viewer with two views over the same photos list: a ViewPager2 carousel and a vertical
 * RecyclerView list. It shows either local files from "local_paths" or the photos of album albumId, loaded over
 * the network at quality hdLevel.
 */
public class OnlinePhotoActivity extends BaseActivity {


    /**
     * Read from the "id" extra; outside local mode a value of 0 or less closes the screen.
     */
    public long albumId;
    /**
     * Mapped to a photoDefs label at index hdLevel - 2, so level 2 selects the first entry.
     */
    public int hdLevel = 2;

    /**
     * True only when "local_paths" is non-empty; it blocks loadAlbum and hides the save and
     * quality buttons.
     */
    public boolean localMode;
    /**
     * Set by loadAlbum before it queues work; while it is true, further loadAlbum calls return at
     * once.
     */
    public boolean loading;
    /**
     * Non-null only while a loading dialog is on screen, which lets showLoading create one at
     * most.
     */
    public Dialog loadingDialog;

    public static final int INITIAL_PAGE = 0;
    /**
     * Stored under "album_browse_mode"; onCreate treats any stored value other than
     * BROWSE_MODE_LIST as the carousel.
     */
    private static final int BROWSE_MODE_CAROUSEL = 0;
    private static final int BROWSE_MODE_LIST = 1;

    /**
     * Turns autoPlayInterval seconds into milliseconds, e.g. 3 becomes 3000 ms.
     */
    private static final long AUTO_PAGE_DELAY_MS = 1000L;

    public ViewPager2 pager;
    public RecyclerView photoList;
    public View topBar;
    public View bottomBar;
    public TextView titleView;
    public TextView progressView;
    public TextView qualityButton;
    public ImageButton rotateButton;
    public ImageButton saveButton;

    /**
     * One thread, so album loads run one after another; onDestroy stops it with shutdownNow.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Cleared together with photos when the local list is built.
     */
    public final SparseIntArray indexCache = new SparseIntArray();
    /**
     * The list that scrollToPhoto, updateProgress and scheduleAutoPlay count against; local mode
     * fills it with one Photo per non-empty path.
     */
    public final ArrayList photos = new ArrayList();
    /**
     * Quality labels from the "photo_defs" extra, indexed by hdLevel - 2.
     */
    public final ArrayList photoDefs = new ArrayList();

    /**
     * The carousel adapter is built with true and the list adapter with false; both take this
     * activity.
     */
    public OnlinePhotoAdapter pagerAdapter;
    public OnlinePhotoAdapter listAdapter;
    public int browseMode = BROWSE_MODE_CAROUSEL;
    public PopupWindow popupMenu;

    public final DecelerateInterpolator interpolator = new DecelerateInterpolator();
    /**
     * At least 1, even if the display reports a height below 2; scrollToPhoto uses it to center a
     * row.
     */
    public int halfScreenHeight;
    public boolean slideEnabled = true;

    public int autoPlayInterval = 0; // seconds, 0 = off
    /**
     * Last clamped index set by scrollToPhoto; updateProgress shows it one-based.
     */
    public int currentIndex;
    /**
     * Posted by scheduleAutoPlay and removed in onPause and onDestroy.
     */
    public final MainThreadTask2 autoPlayRunnable = new MainThreadTask2(16, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_photo);

        albumId = getIntent().getLongExtra("id", 0L);
        hdLevel = getIntent().getIntExtra("hd", 2);
        String albumName = getIntent().getStringExtra("albumname");
        ArrayList<String> defs = getIntent().getStringArrayListExtra("photo_defs");
        // A missing extra leaves the list empty, and updateQualityLabel then shows the generic
        // quality text.
        if (defs != null) photoDefs.addAll(defs);

        ArrayList<String> localPaths = getIntent().getStringArrayListExtra("local_paths");
        localMode = localPaths != null && !localPaths.isEmpty();

        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        browseMode = prefs.getInt("album_browse_mode", BROWSE_MODE_CAROUSEL);
        // Normalizes unknown stored values, so browseMode is always one of the two constants.
        if (browseMode != BROWSE_MODE_LIST) {
            browseMode = BROWSE_MODE_CAROUSEL;
        }

        pager = findViewById(R.id.photo_pager);
        photoList = findViewById(R.id.photo_list);
        topBar = findViewById(R.id.photo_top);
        bottomBar = findViewById(R.id.photo_bottom);
        titleView = findViewById(R.id.photo_title);
        progressView = findViewById(R.id.photo_progress);
        qualityButton = findViewById(R.id.btn_quality);
        rotateButton = findViewById(R.id.btn_rotate);
        saveButton = findViewById(R.id.btn_save);

        // Integer division, e.g. 1920 px gives 960; Math.max keeps it from being 0.
        halfScreenHeight = Math.max(1,
                getResources().getDisplayMetrics().heightPixels / 2);
        photoList.addOnItemTouchListener(new GestureTouchListener(
                new GestureDetector(this, new PhotoBarsTapListener(this, 0))));

        // Posting to the pager defers the task until the main looper runs it, after onCreate
        // returns.
        pager.post(new OnlinePhotoTask(this, 2));

        findViewById(R.id.btn_back).setOnClickListener(new ActionClickListener(this, 0));
        titleView.setText(TextUtils.isEmpty(albumName)
                ? getString(R.string.detail_type_album) : albumName);
        qualityButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(this, R.drawable.ic_photo_quality), null, null, null);
        updateQualityLabel();

        pagerAdapter = new OnlinePhotoAdapter(this, true);
        listAdapter = new OnlinePhotoAdapter(this, false);
        pager.setAdapter(pagerAdapter);
        LinearLayoutManager lm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        photoList.setLayoutManager(lm);
        // No extra cached rows, so rows that scroll off go straight to the capped pool below.
        photoList.setItemViewCacheSize(0);
        photoList.setHasFixedSize(false);
        // Keep at most two recycled views of type 0 in the pool.
        RecyclerView.RecycledViewPool pool = photoList.getRecycledViewPool();
        pool.setMaxRecycledViews(0, 2);
        photoList.setAdapter(listAdapter);
        photoList.addOnChildAttachStateChangeListener(new PhotoListObserver(this));

        pager.registerOnPageChangeCallback(new PageChangeCallback(5, this));
        photoList.addOnScrollListener(new PhotoScrollListener(1, this));

        qualityButton.setOnClickListener(new ActionClickListener(this, 1));
        rotateButton.setOnClickListener(new ActionClickListener(this, 2));
        saveButton.setOnClickListener(new ActionClickListener(this, 3));
        findViewById(R.id.btn_loop).setOnClickListener(new ActionClickListener(this, 4));
        findViewById(R.id.btn_browse_mode).setOnClickListener(new ActionClickListener(this, 5));

        // Applied before any data arrives, so the right view is visible from the start.
        applyBrowseMode();

        // Indices are given only to non-empty paths and in order, e.g. ["a", "", "b"] yields idx 0
        // and 1; localPaths is non-null here because localMode requires it.
        if (localMode) {
            saveButton.setVisibility(View.GONE);
            qualityButton.setVisibility(View.GONE);
            photos.clear();
            indexCache.clear();
            int localIndex = 0;
            int localCount = localPaths.size();
            for (int i = 0; i < localCount; i++) {
                String path = localPaths.get(i);
                if (TextUtils.isEmpty(path)) continue;
                Photo photo = new Photo();
                photo.setIdx(localIndex++);
                photo.setThumbpicurl(path);
                photos.add(photo);
            }
            if (photos.isEmpty()) {
                ToastUtil.show(this, getString(R.string.download_no_file), Toast.LENGTH_SHORT);
                finish();
                return;
            }
            pagerAdapter.notifyDataSetChanged();
            listAdapter.notifyDataSetChanged();
            // Jumps to the first photo without animation and shows "1/N".
            scrollToPhoto(INITIAL_PAGE, false);
            updateProgress();
            return;
        }

        if (albumId <= 0) {
            ToastUtil.show(this, getString(R.string.load_failed), Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // The first network load starts at index 0 with the quality level from the intent.
        loadAlbum(hdLevel, 0);
    }

    /**
     * Returns without effect in local mode or while a load is pending. hdLevel and the label
     * change before the work is queued, so the button already shows the requested quality while
     * loading.
     */
    public final void loadAlbum(int targetHdLevel, int startIndex) {
        if (localMode || loading) return;
        loading = true;
        hdLevel = targetHdLevel;
        updateQualityLabel();
        showLoading(true);
        executor.execute(new AlbumLoadTask(this, targetHdLevel, startIndex, 1));
    }

    public final void updateQualityLabel() {
        // Levels below 2 clamp to the first entry; level 4 reads entry 2; an index past the end of
        // photoDefs falls back to the generic string.
        int index = Math.max(0, hdLevel - 2);
        if (index < photoDefs.size()) {
            qualityButton.setText((CharSequence) photoDefs.get(index));
        } else {
            qualityButton.setText(R.string.photo_quality);
        }
    }

    public final void scheduleAutoPlay() {
        // Removes any pending post first, so at most one advance is queued; nothing is scheduled
        // when auto-play is off or only one photo exists.
        handler.removeCallbacks(autoPlayRunnable);
        if (autoPlayInterval > 0 && photos.size() > 1) {
            handler.postDelayed(autoPlayRunnable, autoPlayInterval * AUTO_PAGE_DELAY_MS);
        }
    }
    /**
     * Safe to call repeatedly: showing creates the dialog only once, and hiding dismisses it and
     * clears the field so the next show builds a fresh one.
     */
    public final void showLoading(boolean show) {
        if (show) {
            if (loadingDialog == null) {
                LoadingManager dlg = new LoadingManager(this, 2);
                dlg.message = getString(R.string.photo_loading_album);
                dlg.paused = false;
                loadingDialog = dlg.showLoadingDialog();
            }
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    public final void showQualityMenu(View anchor, CharSequence[] items, int checked, MenuSelectListener listener) {
        // Closes any menu already open, so only one popup exists at a time.
        if (popupMenu != null && popupMenu.isShowing()) popupMenu.dismiss();
        popupMenu = null;

        View view = LayoutInflater.from(this).inflate(R.layout.popup_photo_menu, null, false);
        LinearLayout container = view.findViewById(R.id.popup_menu_list);
        PopupWindow popup = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setElevation(12f);

        // One row per item; the row whose index equals checked is gold, so a checked value outside
        // the range highlights none.
        for (int i = 0; i < items.length; i++) {
            TextView item = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.popup_photo_menu_item, container, false);
            item.setText(items[i]);
            item.setTextColor(ContextCompat.getColor(this,
                    i == checked ? R.color.gold : R.color.text_primary));
            item.setOnClickListener(new MenuItemClickListener(popup, listener, i, items));
            container.addView(item);
        }

        popupMenu = popup;
        popupMenu.setOnDismissListener(new MenuDismissListener(this));

        // Measured with UNSPECIFIED specs so its height is known before showing, which the upward
        // offset needs.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Open above the anchor when it sits in the lower half of the screen.
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // For a menu 300 px tall and an anchor 100 px tall, the offset is -406, which places the
        // popup's bottom 6 px above the anchor's top.
        if (loc[1] > screenHeight / 2) {
            popupMenu.showAsDropDown(anchor, 0,
                    -(view.getMeasuredHeight() + anchor.getHeight() + 6),
                    Gravity.START);
        } else {
            // Otherwise the menu opens 6 px below the anchor.
            popupMenu.showAsDropDown(anchor, 0, 6, Gravity.START);
        }
    }

    public final void showBrowseModeUnavailable() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.photo_browse_mode);
        builder.setMessage(R.string.photo_list_feature_unavailable);
        builder.setPositiveButton(R.string.ok, new DismissOnlyListener(0));
        builder.show();
    }

    public final void applyBrowseMode() {
        // Exactly one of the two views is visible. The rotate and save buttons are dimmed to alpha
        // 0.35 and image alpha 90 in list mode; save changes only while visible, so in local mode
        // it stays hidden and untouched.
        boolean useCarousel = browseMode == BROWSE_MODE_CAROUSEL;
        pager.setVisibility(useCarousel ? View.VISIBLE : View.GONE);
        photoList.setVisibility(useCarousel ? View.GONE : View.VISIBLE);
        rotateButton.setAlpha(useCarousel ? 1f : 0.35f);
        if (saveButton.getVisibility() == View.VISIBLE) {
            saveButton.setAlpha(useCarousel ? 1f : 0.35f);
            saveButton.setImageAlpha(useCarousel ? 255 : 90);
        }
        rotateButton.setImageAlpha(useCarousel ? 255 : 90);
    }

    /**
     * Does nothing for an empty list. Otherwise it clamps the index, e.g. 10 with four photos
     * becomes 3 and -2 becomes 0, and records currentIndex before scrolling.
     */
    public final void scrollToPhoto(int index, boolean smooth) {
        if (photos.isEmpty()) return;
        index = Math.max(0, Math.min(index, photos.size() - 1));
        currentIndex = index;
        if (browseMode == BROWSE_MODE_CAROUSEL) {
            pager.setCurrentItem(index, smooth);
        } else {
            RecyclerView.LayoutManager lm = photoList.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                if (smooth) {
                    // Smooth list scrolling goes through CarouselSmoothScroller toward the clamped
                    // index.
                    CarouselSmoothScroller scroller = new CarouselSmoothScroller(this, 1);
                    scroller.setTargetPosition(index);
                    llm.startSmoothScroll(scroller);
                } else {
                    // Falls back to the display height before the list has been laid out.
                    int listHeight = photoList.getHeight() > 0 ? photoList.getHeight()
                            : getResources().getDisplayMetrics().heightPixels;
                    // For example, listHeight = 1920, halfScreenHeight = 960 and no padding give 480,
                    // which centers a row halfScreenHeight tall.
                    int offset = (listHeight - halfScreenHeight) / 2 - photoList.getPaddingTop();
                    llm.scrollToPositionWithOffset(index, offset);
                    // Posted so the follow-up runs after the offset scroll has been laid out.
                    photoList.post(new PositionTask(index, 5, this));
                }
            }
        }
        // Runs in both modes, so the progress text follows even a scroll that is still animating.
        updateProgress();
    }

    /**
     * No-op when the row isn't attached or the list has no height yet. For example, a row at
     * 100-700 in a 1600 px list has center 400 against 800 and scrolls by -400; differences of 2
     * px or less are ignored.
     */
    public final void centerItem(int index) {
        RecyclerView.LayoutManager lm = photoList.getLayoutManager();
        View itemView = lm == null ? null : lm.findViewByPosition(index);
        if (itemView != null && photoList.getHeight() > 0) {
            int center = (itemView.getTop() + itemView.getBottom()) / 2;
            int delta = center - photoList.getHeight() / 2;
            if (Math.abs(delta) > 2) photoList.scrollBy(0, delta);
        }
    }

    public final void runWhenLaidOut(boolean smooth) {
        Runnable task = new FollowTask(this, smooth, 6);
        // Posts the task while either bar still has zero height, so it runs once they are
        // measured; otherwise it runs synchronously.
        if (topBar.getHeight() == 0 || bottomBar.getHeight() == 0) {
            topBar.post(task);
        } else {
            task.run();
        }
    }
    public final void updateProgress() {
        int count = photos.size();
        // Empty text when there are no photos instead of "1/0".
        if (count <= 0) {
            progressView.setText("");
            return;
        }
        // currentIndex 2 of 10 photos reads "3/10".
        progressView.setText(String.format(Locale.CHINA, "%d/%d", currentIndex + 1, count));
    }

    @Override
    public final void onResume() {
        super.onResume();
        scheduleAutoPlay();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops auto-play so pages don't advance while the screen is hidden.
        handler.removeCallbacks(autoPlayRunnable);
    }

    @Override
    public final void onDestroy() {
        // Dismisses the popup and the loading dialog before the window goes away.
        if (popupMenu != null && popupMenu.isShowing()) popupMenu.dismiss();
        popupMenu = null;
        showLoading(false);
        handler.removeCallbacks(autoPlayRunnable);
        // shutdownNow drops queued loads and interrupts a running one.
        executor.shutdownNow();
        super.onDestroy();
    }
}
