/*
 * Main screen hosting four tab fragments in one container, switched by hiding all and showing one,
 * with the bottom navigation icons and text recoloured to match. Index 0 is home ("tab_home"), 1
 * uses the empty tag, 2 is history and 3 is mine; the index survives recreation through
 * "state_tab". onCreate sets up insets, statistics, push, the notification permission and the
 * fragments, then shows the saved tab. onStart registers the badge listeners and refreshes the
 * badges and update dialog, and onStop unregisters them. Back press first returns to home and
 * scrolls it, and a second press within the configured interval exits.
 */
package com.jalvovex.app;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mobstat.StatService;
import com.jalvovex.app.download.DownloadService;
import com.jalvovex.app.fav.FavAlbumFragment;
import com.jalvovex.app.history.HistoryFragment;
import com.jalvovex.app.home.HomeMainFragment;
import com.jalvovex.app.mine.MineFragment;
import com.jalvovex.app.ui.BaseActivity;
import com.igexin.sdk.PushManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Checks;
import unnamed.AppInitializer;
import unnamed.AboutStateListener;
import unnamed.HomeTabClickListener;
import unnamed.FeedbackTabBadgeListener;
import unnamed.DialogDismissListener;
import unnamed.Constants;
import unnamed.StringUtils;
import unnamed.ScrollRunnable;
import unnamed.ToastUtil;
import unnamed.AppStats;
import unnamed.PushDownloadHelper;
import unnamed.GlobalState;
import unnamed.SettingsHelper;
import unnamed.DispatchRunnable;
import unnamed.UpdateInfo;
import unnamed.FeedbackBadgeState;
import unnamed.BitmapUtil;
import unnamed.BottomMarginListener;

public class HomeActivity extends BaseActivity {
    /**
     * Static, so once true it stops showPendingDialog for every instance in the process, including
     * screens recreated later.
     */
    public static boolean dialogShown = false;
    /**
     * Added to GlobalState.listeners in onStart and removed in onStop, so updates reach this
     * screen only while it is started.
     */
    public final AboutStateListener badgeListener;
    public Dialog dialog;
    /**
     * Single thread, so tasks sent to it run one after another; shutdownNow in onDestroy
     * interrupts what is still running.
     */
    public final ExecutorService executor;
    /**
     * Zero means no pending first press; onBackPressed resets it to zero when it exits.
     */
    public long lastBackPressTime;
    /**
     * Shown on the mine badge only when no update dot is visible and GlobalState.updateReady is
     * set.
     */
    public int badgeCount;
    public int currentTab;
    /**
     * Kept in FeedbackBadgeState.listeners between onStart and onStop, added only if not already
     * present.
     */
    public final FeedbackTabBadgeListener unreadListener;

    public HomeActivity() {
        this.executor = Executors.newSingleThreadExecutor();
        this.badgeListener = new AboutStateListener(1, this);
        this.unreadListener = new FeedbackTabBadgeListener(this);
        this.currentTab = 0;
    }

    /**
     * Null-safe so a tab whose fragment was never added is skipped instead of failing the
     * transaction.
     */
    public static void hideIfPresent(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    /**
     * Hides all four tags and then shows one, so exactly one tab is visible even if an earlier
     * call left several shown. Indexes outside 1 to 3 fall back to home: index 5 shows the home
     * fragment, highlights no nav item (home is active only for 0), records 5 as currentTab and
     * tracks "home".
     */
    public final void showTab(int tabIndex, boolean animate) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        hideIfPresent(transaction, this.getSupportFragmentManager().findFragmentByTag("tab_home"));
        hideIfPresent(transaction, this.getSupportFragmentManager().findFragmentByTag(""));
        hideIfPresent(transaction, this.getSupportFragmentManager().findFragmentByTag("tab_history"));
        hideIfPresent(transaction, this.getSupportFragmentManager().findFragmentByTag("tab_mine"));
        Fragment fragToShow;
        if (tabIndex != 1) {
            if (tabIndex != 2) {
                if (tabIndex != 3) {
                    fragToShow = this.getSupportFragmentManager().findFragmentByTag("tab_home");
                } else {
                    fragToShow = this.getSupportFragmentManager().findFragmentByTag("tab_mine");
                }
            } else {
                fragToShow = this.getSupportFragmentManager().findFragmentByTag("tab_history");
            }
        } else {
            fragToShow = this.getSupportFragmentManager().findFragmentByTag("");
        }
        if (fragToShow != null) {
            transaction.show(fragToShow);
        }
        // Commits synchronously, so the fragment is visible before the icons change; allowing
        // state loss lets this run after onSaveInstanceState without throwing.
        transaction.commitNowAllowingStateLoss();
        this.currentTab = tabIndex;
        ImageView navHomeIcon = findViewById(R.id.nav_home_icon);
        int homeIconResId = (tabIndex == 0) ? R.drawable.ic_nav_home_active : R.drawable.ic_nav_home;
        if (navHomeIcon != null) {
            navHomeIcon.setImageResource(homeIconResId);
        }
        this.updateNavText(R.id.nav_home_text, tabIndex == 0);
        ImageView navFavIcon = findViewById(R.id.nav_fav_icon);
        int favIconResId = (tabIndex == 1) ? R.drawable.ic_nav_fav_active : R.drawable.ic_nav_fav;
        if (navFavIcon != null) {
            navFavIcon.setImageResource(favIconResId);
        }
        this.updateNavText(R.id.nav_fav_text, tabIndex == 1);
        ImageView navHistoryIcon = findViewById(R.id.nav_history_icon);
        int historyIconResId = (tabIndex == 2) ? R.drawable.ic_nav_history_active : R.drawable.ic_nav_history;
        if (navHistoryIcon != null) {
            navHistoryIcon.setImageResource(historyIconResId);
        }
        this.updateNavText(R.id.nav_history_text, tabIndex == 2);
        ImageView navMineIcon = findViewById(R.id.nav_mine_icon);
        int mineIconResId = (tabIndex == 3) ? R.drawable.ic_nav_mine_active : R.drawable.ic_nav_mine;
        if (navMineIcon != null) {
            navMineIcon.setImageResource(mineIconResId);
        }
        this.updateNavText(R.id.nav_mine_text, tabIndex == 3);
        String tabName;
        switch (tabIndex) {
            case 1:
                tabName = "";
                break;
            case 2:
                tabName = "history";
                break;
            case 3:
                tabName = "mine";
                break;
            default:
                tabName = "home";
                break;
        }
        AppStats.trackEvent(this, "tab_switch", tabName);
    }

    /**
     * Ignoring the current tab avoids re-running the fade and logging another tab_switch event
     * when the active item is tapped again.
     */
    public final void selectTab(int tabIndex) {
        if (tabIndex == this.currentTab) {
            return;
        }
        this.showTab(tabIndex, true);
    }

    @Override
    public final void onBackPressed() {
        long now = System.currentTimeMillis();
        long interval = Constants.doubleBackInterval;
        // A negative setting is clamped to zero; then only a second press in the same millisecond
        // exits, since now - last must be <= 0.
        if (interval < 0) {
            interval = 0L;
        }
        // A second press within the interval exits the app
        long last = this.lastBackPressTime;
        // Example: interval 2000, first press at 1000, second at 2500, so 1500 <= 2000 and the app
        // exits; a second press at 3500 instead starts a new window.
        if (last > 0L && now - last <= interval) {
            this.lastBackPressTime = 0L;
            this.finishAffinity();
            return;
        }
        // The cast relies on onCreate adding a HomeMainFragment under this tag.
        HomeMainFragment home = (HomeMainFragment)this.getSupportFragmentManager().findFragmentByTag("tab_home");
        boolean isHomeTab = (this.currentTab == 0);
        boolean isFirstItem = (home != null && home.viewPager != null && home.viewPager.getCurrentItem() == 0);
        // When not already on home's first page, the first press brings the user there (switching
        // tab and jumping the pager without animation) instead of counting toward exit.
        if (!isHomeTab || !isFirstItem) {
            if (!isHomeTab) {
                this.selectTab(0);
            }
            if (home != null && home.viewPager != null) {
                if (home.viewPager.getCurrentItem() != 0) {
                    home.viewPager.setCurrentItem(0, false);
                }
                if (home.viewPager != null) {
                    home.viewPager.post(new ScrollRunnable(home, 0));
                }
            }
        } else if (home != null && home.viewPager != null) {
            int current = home.viewPager.getCurrentItem();
            if (home.viewPager != null) {
                home.viewPager.post(new ScrollRunnable(home, current));
            }
        }
        // Every press that does not exit shows the hint and starts a new window from now.
        ToastUtil.show(this, this.getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT);
        this.lastBackPressTime = now;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home);
        View navView = this.findViewById(R.id.bottom_nav);
        ViewGroup.LayoutParams lp = navView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            // The layout's own bottom margin is read here and handed to the listener before insets
            // are applied.
            int originalMargin = ((ViewGroup.MarginLayoutParams)lp).bottomMargin;
            BottomMarginListener listener = new BottomMarginListener(originalMargin);
            ViewCompat.setOnApplyWindowInsetsListener(navView, listener);
            ViewCompat.requestApplyInsets(navView);
        }
        Checks.applyInsets(this.findViewById(R.id.main_container), false, true);
        // Guarded by AppStats.initialized, so the application-level init is not repeated.
        if (!AppStats.initialized) {
            Context appContext = this.getApplicationContext();
            if (appContext instanceof Application) {
                AppStats.init((Application) appContext);
            }
        }
        // Statistics failures are caught as Throwable so they cannot stop the screen from being
        // built; statStarted keeps start from running twice in a process.
        try {
            Context statServiceContext = this.getApplicationContext();
            StatService.setAuthorizedState(statServiceContext, true);
            StatService.setOn(statServiceContext, 1);
            if (!AppStats.statStarted) {
                StatService.start(this);
                AppStats.statStarted = true;
            }
        } catch (Throwable ignored) {
        }
        AppInitializer.apply(this);
        Context pushContext = this.getApplicationContext();
        if (pushContext instanceof Application) {
            // Shares PushDownloadHelper.pushPreInit with the application's onCreate, so preInit
            // runs once per process, whichever gets there first.
            if (!PushDownloadHelper.pushPreInit) {
                Application pushApp = (Application) pushContext;
                if (!PushDownloadHelper.pushPreInit) {
                    try {
                        PushManager.getInstance().preInit(pushApp);
                        PushDownloadHelper.pushPreInit = true;
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        try {
            PushManager pushManager = PushManager.getInstance();
            pushManager.initialize(this);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pushContext);
            // Push stays on unless the user has stored false under "settings_push_content".
            boolean pushEnabled = prefs.getBoolean("settings_push_content", true);
            if (pushEnabled) {
                PushManager.getInstance().turnOnPush(this);
            } else {
                PushManager.getInstance().turnOffPush(this);
            }
            PushDownloadHelper.bindPush(this);
            PushDownloadHelper.registerPush(this);
            boolean clientIdSaved = false;
            try {
                // A non-empty client id is saved to settings; an empty or failing lookup leaves
                // the stored value unchanged.
                String clientId = PushManager.getInstance().getClientid(this);
                if (!TextUtils.isEmpty(clientId)) {
                    SettingsHelper.putString(this, "getui_client_id", clientId);
                    clientIdSaved = true;
                }
            } catch (Throwable ignored) {
            }
            if (!clientIdSaved) {
                SharedPreferences cidPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                cidPrefs.getString("getui_client_id", "");
            }
        } catch (Throwable ignored) {
        }
        // Notification permission is requested at runtime only on Android 13 (TIRAMISU) and above;
        // 4101 is the request code the result will carry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (Checks.checkPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                String[] perms = new String[]{"android.permission.POST_NOTIFICATIONS"};
                Checks.requestPermission(this, perms, 4101);
            }
        }
        this.findViewById(R.id.nav_home).setOnClickListener(new HomeTabClickListener(this, 0));
        this.findViewById(R.id.nav_fav).setOnClickListener(new HomeTabClickListener(this, 1));
        this.findViewById(R.id.nav_history).setOnClickListener(new HomeTabClickListener(this, 2));
        this.findViewById(R.id.nav_mine).setOnClickListener(new HomeTabClickListener(this, 3));
        // Restores the tab from before recreation; showTab below applies it.
        if (savedInstanceState != null) {
            this.currentTab = savedInstanceState.getInt("state_tab", 0);
        }
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        Fragment existingHome = this.getSupportFragmentManager().findFragmentByTag("tab_home");
        // Fragments are added only when missing, because after recreation the fragment manager
        // restores them and adding again would create duplicates.
        if (existingHome == null) {
            HomeMainFragment homeFrag = new HomeMainFragment();
            ft.add(R.id.main_container, homeFrag, "tab_home");
        }
        Fragment existingFav = this.getSupportFragmentManager().findFragmentByTag("");
        if (existingFav == null) {
            FavAlbumFragment favFrag = new FavAlbumFragment();
            ft.add(R.id.main_container, favFrag, "");
        }
        Fragment existingHistory = this.getSupportFragmentManager().findFragmentByTag("tab_history");
        if (existingHistory == null) {
            HistoryFragment historyFrag = new HistoryFragment();
            ft.add(R.id.main_container, historyFrag, "tab_history");
        }
        Fragment existingMine = this.getSupportFragmentManager().findFragmentByTag("tab_mine");
        if (existingMine == null) {
            MineFragment mineFrag = new MineFragment();
            ft.add(R.id.main_container, mineFrag, "tab_mine");
        }
        // commitNow runs synchronously, so the lookups for the hide transaction below find the
        // fragments just added.
        ft.commitNow();
        FragmentTransaction hideTransaction = this.getSupportFragmentManager().beginTransaction();
        hideIfPresent(hideTransaction, this.getSupportFragmentManager().findFragmentByTag("tab_home"));
        hideIfPresent(hideTransaction, this.getSupportFragmentManager().findFragmentByTag(""));
        hideIfPresent(hideTransaction, this.getSupportFragmentManager().findFragmentByTag("tab_history"));
        hideIfPresent(hideTransaction, this.getSupportFragmentManager().findFragmentByTag("tab_mine"));
        hideTransaction.commitNow();
        // No animation on the first display of the restored tab.
        this.showTab(this.currentTab, false);
        this.executor.execute(new DispatchRunnable(9, this));
        Intent intent = this.getIntent();
        if (intent != null) {
            String taskId = intent.getStringExtra("gt_taskid");
            String messageId = intent.getStringExtra("gt_messageid");
            // Push feedback code 60002 is sent only when both task id and message id are present
            // in the launching intent.
            if (!TextUtils.isEmpty(taskId)) {
                if (!TextUtils.isEmpty(messageId)) {
                    try {
                        PushManager.getInstance().sendFeedbackMessage(this, taskId, messageId, 60002);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        DownloadService.startIfUnfinished(this);
    }

    @Override
    public final void onDestroy() {
        // Stopped first so queued work does not run against a screen being destroyed.
        this.executor.shutdownNow();
        if (this.dialog != null && this.dialog.isShowing()) {
            // Not the user's dismissal, so the screen made again (e.g. after rotation) shows it again.
            this.dialog.setOnDismissListener(null);
            this.dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state_tab", this.currentTab);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The contains check keeps a second onStart without an onStop from adding the listener
        // twice.
        CopyOnWriteArrayList listeners = FeedbackBadgeState.listeners;
        if (!listeners.contains(this.unreadListener)) {
            listeners.add(this.unreadListener);
        }
        // A "seen" flag zeroes its own count, so the tab and the feedback row can show different
        // numbers from the same unreadCount.
        int tabUnread = FeedbackBadgeState.unreadSeen ? 0 : FeedbackBadgeState.unreadCount;
        int rowUnread = FeedbackBadgeState.feedbackSeen ? 0 : FeedbackBadgeState.unreadCount;
        this.unreadListener.onUnreadChanged(tabUnread, rowUnread);
        GlobalState.listeners.add(this.badgeListener);
        // Badges and the dialog are refreshed on each start, since changes made while stopped were
        // not delivered to this screen.
        this.updateBadges();
        this.showPendingDialog();
    }

    @Override
    public final void onStop() {
        if (this.unreadListener != null) {
            FeedbackBadgeState.listeners.remove(this.unreadListener);
        }
        GlobalState.listeners.remove(this.badgeListener);
        super.onStop();
    }

    public final void updateNavText(int textViewId, boolean active) {
        TextView tv = this.findViewById(textViewId);
        if (tv != null) {
            tv.setTextColor(ContextCompat.getColor(this, active ? R.color.gold : R.color.text_muted));
        }
    }

    /**
     * Returns early when the static flag is set, the activity is finishing, or a dialog from this
     * instance is already showing; otherwise shows one only when GlobalState.updateInfo is
     * visible.
     */
    public final void showPendingDialog() {
        if (dialogShown) {
            return;
        }
        if (this.isFinishing()) {
            return;
        }
        if (this.dialog != null && this.dialog.isShowing()) {
            return;
        }
        UpdateInfo badge = GlobalState.updateInfo;
        boolean shouldShow = false;
        if (badge != null) {
            shouldShow = badge.visible;
        }
        if (shouldShow) {
            dialog = StringUtils.showBadgeDialog(this, badge);
            dialog.setOnDismissListener(new DialogDismissListener());
        }
    }

    public final void updateBadges() {
        UpdateInfo badge = GlobalState.updateInfo;
        // The dot depends only on an update being visible.
        boolean showBadge = badge != null && badge.visible;
        View navMineDot = this.findViewById(R.id.nav_mine_dot);
        if (navMineDot != null) {
            navMineDot.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        }
        int count = 0;
        // The numeric badge yields to the dot: with an update visible the count is 0; with none
        // visible, updateReady true and badgeCount 3 it is 3.
        if (!showBadge && GlobalState.updateReady) {
            count = this.badgeCount;
        }
        TextView navMineBadge = this.findViewById(R.id.nav_mine_badge);
        BitmapUtil.setBadgeCount(navMineBadge, count);
    }
}
