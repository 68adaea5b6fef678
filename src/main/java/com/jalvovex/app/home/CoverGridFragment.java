/*
 * Shows one home tab as a three-column grid of album covers, driven by a tab configuration passed
 * as JSON in the fragment arguments. onCreate parses that configuration and takes the page size
 * from the ps query parameter of its data URL, falling back to 30. The first resume after the view
 * exists starts a load. Pull-to-refresh comes back through onRefreshRequested as a reset load.
 * Both go through fetchFeed, which hands a FollowTask to a single background thread. Paging and
 * loading state is public so the task and the scroll listener built around this fragment can
 * update it.
 */
package com.jalvovex.app.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.IndexConfig;
import com.google.gson.Gson;

import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AlbumCoverAdapter;
import unnamed.ApiClients;
import unnamed.FollowTask;
import unnamed.LoadMoreScrollListener;
import unnamed.MultiPurposeListener;
import unnamed.Refreshable;
import unnamed.WebApiClient;

/** One home tab page showing a grid of album covers for the tab's data URL. */
public class CoverGridFragment extends Fragment implements Refreshable {

    public SwipeRefreshLayout swipeRefresh;
    public View loadMoreTip;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AlbumCoverAdapter adapter = new AlbumCoverAdapter();
    /**
     * Set back to false by each fetchFeed.
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);

    public WebApiClient apiClient;
    public IndexConfig config;

    public int page = 0;
    /**
     * Only a default: onCreate always overwrites it with the parsed or fallback size.
     */
    public int pageSize = 30;
    public boolean hasMore = true;
    /**
     * Guards the first load so it happens once per fragment instance.
     */
    public boolean started;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = new WebApiClient(requireContext(), 6);
        if (getArguments() != null) {
            String json = getArguments().getString("tab_json");
            Gson gson;
            // The shared client's Gson is used when it is available; if getInstance throws
            // IllegalStateException, a plain Gson parses the tab instead.
            try {
                gson = ApiClients.getInstance().gson;
            } catch (IllegalStateException e) {
                gson = new Gson();
            }
            // Without arguments, config stays null and no load ever starts.
            config = gson.fromJson(json, IndexConfig.class);
        }

        // Page size comes from the "ps" query parameter of the data URL, if present
        int ps = 30;
        if (config != null && config.getDataurl() != null) {
            try {
                String url = config.getDataurl();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = url.startsWith("/") ? url.substring(1) : url;
                    url = "http://local/" + url;
                }
                String query = new URL(url).getQuery();
                if (query != null && !query.isEmpty()) {
                    for (String part : query.split("&")) {
                        if (part.startsWith("ps=")) {
                            // The first positive ps value wins, and zero or negative values are
                            // skipped. A value that is not a number throws, which ends the scan
                            // and leaves the size at 30.
                            int value = Integer.parseInt(part.substring(3));
                            if (value > 0) {
                                ps = value;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        pageSize = ps;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_feed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        swipeRefresh = view.findViewById(R.id.swipe);
        loadMoreTip = view.findViewById(R.id.load_more_tip);
        RecyclerView recycler = view.findViewById(R.id.recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        swipeRefresh.setColorSchemeResources(R.color.gold);
        // Pull-to-refresh goes through a MultiPurposeListener built with this fragment.
        swipeRefresh.setOnRefreshListener(new MultiPurposeListener(4, this));

        recycler.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs both the config and the view; the started flag makes this a one-time load.
        if (!started && config != null && swipeRefresh != null) {
            started = true;
            fetchFeed(false);
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Sets hasMore back to true, clears the loading flag, hides the load-more tip and shows the
     * spinner before submitting the task. The reset flag is passed on to the task, and page is not
     * touched here.
     */
    public void fetchFeed(boolean reset) {
        if (config == null || swipeRefresh == null) {
            return;
        }
        hasMore = true;
        loading.set(false);
        setLoadMoreTipVisible(false);
        swipeRefresh.setRefreshing(true);

        executor.execute(new FollowTask(this, reset, 1));
    }

    /**
     * Does nothing before the view exists.
     */
    public void setLoadMoreTipVisible(boolean show) {
        if (loadMoreTip == null) {
            return;
        }
        loadMoreTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefreshRequested() {
        // Refresh requests are ignored while detached or before the view is created.
        if (!isAdded() || swipeRefresh == null) {
            return;
        }
        fetchFeed(true);
    }


}
