/*
 * Hosts the home screen: a pager of tab pages with a tab strip above it, a progress bar and an
 * error text. When the view is created and the pager adapter holds no tab configs, it shows the
 * progress bar and hands a DispatchRunnable to a single background thread. bindTabs fills the
 * adapter with the received configs and attaches a fresh tab mediator. showError replaces the
 * progress bar with a failure message. Both touch views, so they belong on the main thread.
 */
package com.jalvovex.app.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.IndexConfig;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AvatarHeaderHolder;
import unnamed.ClickListener2;
import unnamed.DispatchRunnable;
import unnamed.FilterClickListener;
import unnamed.HomePagerAdapter;
import unnamed.DownloadBadgeRegistry;
import unnamed.MultiPurposeListener;
import unnamed.WebApiClient;

public class HomeMainFragment extends Fragment {



    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public ProgressBar loadingBar;
    public TextView errorText;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TabLayoutMediator tabMediator;
    public WebApiClient apiClient;
    /**
     * Its public items list holds the tab configs, and bindTabs replaces its whole contents.
     */
    public HomePagerAdapter pagerAdapter;
    public AvatarHeaderHolder viewHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = new WebApiClient(requireContext(), 6);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        loadingBar = view.findViewById(R.id.home_loading);
        errorText = view.findViewById(R.id.home_error);
        viewPager = view.findViewById(R.id.home_pager);
        tabLayout = view.findViewById(R.id.home_tabs);
        pagerAdapter = new HomePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // One page on each side of the current one stays created.
        viewPager.setOffscreenPageLimit(1);

        viewHelper = new AvatarHeaderHolder(this, view);

        // The error text gets its own click listener, built with this fragment.
        errorText.setOnClickListener(new ClickListener2(9, this));

        // Tab configs are requested only when the adapter has none; the error text is hidden while
        // they load.
        if (pagerAdapter.items.size() == 0) {
            loadingBar.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);

            executor.execute(new DispatchRunnable(10, this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewHelper != null) viewHelper.updateAvatar();
    }

    @Override
    public void onPause() {
        if (viewHelper != null) DownloadBadgeRegistry.unregister(viewHelper);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    public void bindTabs(List<IndexConfig> configs) {
        loadingBar.setVisibility(View.GONE);
        // A null or empty list is reported through showError as "empty indexConfig" and leaves the
        // current tabs as they were.
        if (configs == null || configs.isEmpty()) {
            showError(new IllegalStateException("empty indexConfig"));
            return;
        }
        // Clearing and then adding replaces the configs in place, so the adapter keeps the same
        // list object.
        pagerAdapter.items.clear();
        pagerAdapter.items.addAll(configs);
        pagerAdapter.notifyDataSetChanged();
        if (tabMediator != null) {
            // The old mediator is detached first so it stops listening to the pager and the tab
            // layout before the new one is attached.
            tabMediator.detach();
        }
        // attach() must come after the pager adapter is set: it wires the page callback, the tab
        // listener and the adapter observer, then populates the tabs.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager,new MultiPurposeListener(9, this));
        tabMediator.attach();
        // Moves the indicator to the pager's current page and selects that tab.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0.0f, true, true);

        // This runs after attach, so the tab views exist. Each tab's click listener is
        // replaced by one that is given its index.
        if (tabLayout.getChildAt(0) instanceof ViewGroup) {
            // 获取 TabLayout 的内部容器
            ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Tab i gets a listener built with index i.
                tabStrip.getChildAt(i).setOnClickListener(new FilterClickListener(i, 4, this));
            }
        }
    }

    public void showError(Throwable t) {
        loadingBar.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        // The message has three lines: the failure text, the throwable's message and the retry
        // text. A throwable with no message shows "null" on the middle line.
        errorText.setText(getString(R.string.load_failed) + "\n" + t.getMessage() + "\n" + getString(R.string.retry));
    }
}
