/*
 * Shows the browse history as a three-column grid of album covers under two tabs, today and
 * earlier. Each resume while loaded is false clears the grid and hands a HistoryLoadTask to a
 * single background thread. The tab bar, pull-to-refresh and item taps each go to their own
 * HistoryFragmentCallbacks object, built around this fragment. The paging and loading fields are
 * public so those objects, the scroll listener and the task can read and change the state they
 * share with the fragment.
 */
package com.jalvovex.app.history;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvovex.app.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AlbumCoverAdapter;
import unnamed.AvatarHeaderHolder;
import unnamed.HistoryFragmentCallbacks;
import unnamed.HistoryLoadTask;
import unnamed.DownloadBadgeRegistry;
import unnamed.LoadMoreScrollListener;
import unnamed.TabBarHelper;

public class HistoryFragment extends Fragment {
    /**
     * One thread, so load tasks run one after another in the order they are submitted; it is shut
     * down in onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AlbumCoverAdapter adapter = new AlbumCoverAdapter();
    /**
     * Set back to false by every reload.
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);

    public SwipeRefreshLayout swipeRefresh;
    public View loadMoreTip;

    public AvatarHeaderHolder viewHelper;
    public View emptyPanel;
    public TextView emptyText;
    /**
     * The tab whose history is loaded; reloadHistory passes it to the load task.
     */
    public int tabIndex = 0;
    /** The last page of the current tab that was shown. */
    public int pageNumber;
    public int selectedTab;
    public boolean hasMore = true;
    /**
     * While this is false, onResume starts a fresh reload.
     */
    public boolean loaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_poster_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewHelper = new AvatarHeaderHolder(this, view);

        // The order of these labels sets the tab positions: today first, earlier second.
        String[] tabLabels = new String[]{getString(R.string.history_tab_today), getString(R.string.history_tab_earlier)};
        TabBarHelper tabBar = new TabBarHelper(
            view,tabLabels );
        tabBar.listener = new HistoryFragmentCallbacks(this);

        swipeRefresh = view.findViewById(R.id.swipe);
        loadMoreTip = view.findViewById(R.id.load_more_tip);
        emptyPanel = view.findViewById(R.id.empty_panel);
        emptyText = view.findViewById(R.id.empty_text);

        TextView emptyBtn = view.findViewById(R.id.empty_action);
        // The empty panel's action button is hidden, leaving only its text.
        if (emptyBtn != null) emptyBtn.setVisibility(View.GONE);

        RecyclerView recycler = view.findViewById(R.id.recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);

        recycler.setLayoutManager(layoutManager);

        // The flag is set before the adapter is attached to the grid.
        adapter.showBrowsedTime = true;
        adapter.notifyDataSetChanged();
        recycler.setAdapter(adapter);

        swipeRefresh.setColorSchemeResources(R.color.gold);
        swipeRefresh.setOnRefreshListener(new HistoryFragmentCallbacks(this));

        adapter.listener = new HistoryFragmentCallbacks(this);
        // The scroll listener is given this fragment and the same layout manager the grid uses.
        recycler.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager, 3));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The header avatar is refreshed on every resume, even when no reload happens.
        if (viewHelper != null) viewHelper.updateAvatar();
        if (!loaded) {
            reloadHistory();
        }
    }

    @Override
    public void onPause() {
        // The header holder is removed from the download badge registry on each pause.
        if (viewHelper != null) DownloadBadgeRegistry.unregister(viewHelper);
        super.onPause();
    }

    /**
     * Resets paging state, empties the grid, shows the refresh spinner and submits a load for the
     * current tab. It touches views, so it belongs on the main thread, and it needs onViewCreated
     * to have set swipeRefresh first.
     */
    public void reloadHistory() {
        hasMore = true;
        loading.set(false);
        // Page 0 means no page of this tab has been shown yet.
        pageNumber = 0;
        adapter.setItems(null);
        if (loadMoreTip != null) loadMoreTip.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        if (emptyPanel != null) emptyPanel.setVisibility(View.GONE);
        if (swipeRefresh != null) swipeRefresh.setVisibility(View.VISIBLE);

        HistoryLoadTask task = new HistoryLoadTask(tabIndex, 3, this);
        executor.execute(task);
    }

    @Override
    public void onDestroy() {
        // Interrupts a running load and drops any queued ones.
        executor.shutdownNow();
        super.onDestroy();
    }


}
