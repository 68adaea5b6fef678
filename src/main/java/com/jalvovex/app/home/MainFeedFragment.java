/*
 * Shows one home tab as a vertical feed, configured from tab JSON in the fragment arguments. The
 * first resume after the view exists loads the feed through a FollowTask on a single background
 * thread. Pull-to-refresh is wired through a MultiPurposeListener and comes back through
 * onRefreshRequested as a reset load.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.IndexConfig;
import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ApiClients;
import unnamed.FeedAdapter;
import unnamed.FollowTask;
import unnamed.MultiPurposeListener;
import unnamed.Refreshable;
import unnamed.WebApiClient;

/** Feed list for a single home tab. */
public class MainFeedFragment extends Fragment implements Refreshable {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final FeedAdapter adapter = new FeedAdapter(1);

    public SwipeRefreshLayout swipeRefresh;

    public WebApiClient apiClient;
    public IndexConfig config;
    public boolean started;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = new WebApiClient(requireContext(), 6);
        if (getArguments() != null) {
            String json = getArguments().getString("tab_json");
            Gson gson;
            try {
                // The shared client's Gson is used when available; if getInstance throws
                // IllegalStateException, a plain Gson is used instead.
                gson = ApiClients.getInstance().gson;
            } catch (IllegalStateException e) {
                gson = new Gson();
            }
            // Without arguments, config stays null and no load ever starts.
            config = gson.fromJson(json, IndexConfig.class);
        }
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
        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        recycler.setAdapter(adapter);

        swipeRefresh.setColorSchemeResources(R.color.gold);
        swipeRefresh.setOnRefreshListener(new MultiPurposeListener(11, this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs the config and the view; the started flag limits this to one load per instance.
        if (!started && config != null && swipeRefresh != null) {
            started = true;
            fetchFeed(false);
        }
    }

    @Override
    public void onDestroy() {
        // Interrupts a running load and drops any queued ones.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onRefreshRequested() {
        // Refresh requests are ignored while detached or before the view is created.
        if (!isAdded() || swipeRefresh == null) {
            return;
        }
        fetchFeed(true);
    }

    /**
     * Returns without doing anything unless both a config and a view exist; otherwise it shows the
     * spinner and submits the task with the reset flag.
     */
    public void fetchFeed(boolean reset) {
        if (config == null || swipeRefresh == null) {
            return;
        }
        swipeRefresh.setRefreshing(true);

        executor.execute(new FollowTask(this, reset, 3));
    }
}
