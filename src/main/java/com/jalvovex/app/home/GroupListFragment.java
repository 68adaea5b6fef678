/*
 * Shows one home tab as a vertical list of groups, configured from tab JSON in the fragment
 * arguments. The first resume after the view exists loads the list through a FollowTask on a
 * single background thread. Pull-to-refresh comes back through onRefreshRequested as a reset load.
 * Pull-to-refresh and group actions are each handled by their own GroupListCallbacks instance
 * built around this fragment.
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
import unnamed.FollowTask;
import unnamed.GroupAdapter;
import unnamed.GroupListCallbacks;
import unnamed.Refreshable;
import unnamed.WebApiClient;

public class GroupListFragment extends Fragment implements Refreshable {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final GroupAdapter adapter = new GroupAdapter(1);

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

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        // The top padding is set to 4 dp in pixels and the other three sides are kept. At density
        // 2.0 that is 8 px; at 2.75 it rounds to 11 px.
        recycler.setPadding(recycler.getPaddingLeft(),
                Math.round(4 * getResources().getDisplayMetrics().density),
                recycler.getPaddingRight(),
                recycler.getPaddingBottom());

        swipeRefresh.setColorSchemeResources(R.color.gold);
        swipeRefresh.setOnRefreshListener(new GroupListCallbacks(this));

        adapter.groupActionListener = new GroupListCallbacks(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs the config and the view; the started flag limits this to one load per instance.
        if (!started && config != null && swipeRefresh != null) {
            started = true;
            fetchGroups(false);
        }
    }

    @Override
    public void onDestroy() {
        // Interrupts a running load and drops any queued ones.
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Only shows the spinner before submitting; this fragment keeps no paging or loading flags to
     * reset.
     */
    public void fetchGroups(boolean reset) {
        if (config == null || swipeRefresh == null) {
            return;
        }
        swipeRefresh.setRefreshing(true);

        executor.execute(new FollowTask(this, reset, 2));
    }

    @Override
    public void onRefreshRequested() {
        // Refresh requests are ignored while detached or before the view is created.
        if (!isAdded() || swipeRefresh == null) {
            return;
        }
        fetchGroups(true);
    }



}
