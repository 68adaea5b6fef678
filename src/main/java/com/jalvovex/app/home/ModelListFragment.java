/*
 * Shows a three-column grid of items whose source is an IndexConfig passed as JSON under the
 * "tab_json" argument, with pull-to-refresh and load-more on scroll. onCreate parses the config
 * and takes the page size from the "ps=" query parameter of its data URL, onViewCreated wires the
 * views and listeners, and onResume starts the first load once. loadData resets the paging flags,
 * shows the refresh spinner and submits a FollowTask to a single background thread. The paging
 * fields are public, and the task, adapter callback and listeners are all handed this fragment.
 */
package com.jalvovex.app.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import unnamed.ApiClients;
import unnamed.FeedAdapter;
import unnamed.FollowTask;
import unnamed.ModelGridCallback;
import unnamed.LoadMoreScrollListener;
import unnamed.MultiPurposeListener;
import unnamed.Refreshable;
import unnamed.WebApiClient;

/**模型列表页，支持下拉刷新。
 */
public class ModelListFragment extends Fragment implements Refreshable {
    // ---------- 成员变量 ----------
    public final ExecutorService executor = Executors.newSingleThreadExecutor(); 
    /** 用于将异步结果切回主线程执行 UI 更新 */
    public final Handler mainHandler = new Handler(Looper.getMainLooper()); 
    public final FeedAdapter adapter   = new FeedAdapter(2);

    public SwipeRefreshLayout swipeRefresh;
    public View loadMoreTip;

    /** 当前数据加载状态：是否正在加载更多 */
    public final AtomicBoolean loading = new AtomicBoolean(false);       
    /** 当前页码，从 0 开始 */   
    public int page = 0;
    /** 每页条数（从 IndexConfig 的 URL 中解析，默认 30） */
    public int pageSize = 30;
    /** 是否还有更多数据可加载 */
    public boolean hasMore = true;
    /** 是否已执行过首次加载（避免重复触发） */
    public boolean loaded;

    public IndexConfig config;
    public WebApiClient apiClient;

    @Override public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = new WebApiClient(requireContext(), 6);

        final Bundle args = getArguments();
        if (args != null) {
            final String json = args.getString("tab_json");
            Gson gson;
            // ApiClients.getInstance() can throw IllegalStateException, and a plain Gson is then
            // used instead.
            try {
                gson = ApiClients.getInstance().gson;
            } catch (IllegalStateException e) {
                gson = new Gson();
            }
            // With no "tab_json" string Gson returns null, so config stays null and onResume and
            // loadData never load anything.
            config = gson.fromJson(json, IndexConfig.class);
        }
        if (config != null && config.getDataurl() != null) {
            try {
                String urlStr = config.getDataurl();
                if (!urlStr.startsWith("http://") && !urlStr.startsWith("https://")) {
                    if (urlStr.startsWith("/")) urlStr = urlStr.substring(1);
                    urlStr = "http://local/" + urlStr;
                }
                String query = new URL(urlStr).getQuery();
                if (query != null && !query.isEmpty()) {
                    for (String param : query.split("&")) {
                        if (param.startsWith("ps=")) {
                            int value = Integer.parseInt(param.substring(3));
                            // A zero or negative value is skipped and the loop looks for a later
                            // "ps=", so the first positive one wins.
                            if (value > 0) { pageSize = value; break; }
                        }
                    }
                }
            } catch (Exception e) { /* 默认 30 */}
        }
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_feed, container, false);
    }

    /**
     * shutdownNow interrupts a running load, and the executor cannot accept tasks after this.
     */
    @Override public final void onDestroy() { executor.shutdownNow(); super.onDestroy(); }

    @Override public final void onResume() {
        super.onResume();
        // 首次创建并显示时加载数据
        if (!loaded && config != null && swipeRefresh != null) {
            loaded = true;
            loadData(false);
        }
    }

    @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
        /** 下拉刷新控件 */
        swipeRefresh = view.findViewById(R.id.swipe);
        /** 底部“正在加载更多”提示视图 */
        loadMoreTip = view.findViewById(R.id.load_more_tip);

        final RecyclerView recycler = view.findViewById(R.id.recycler);
        final GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        swipeRefresh.setColorSchemeResources(R.color.gold);
        swipeRefresh.setOnRefreshListener(new MultiPurposeListener(13, this));

        adapter.listener = new ModelGridCallback(this);

        recycler.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager, 4));
    }

    /** 供外部调用刷新数据 */
    @Override
    public final void onRefreshRequested() {
        // Ignores requests while detached or before the view exists, because loadData needs
        // swipeRefresh.
        if (!isAdded() || swipeRefresh == null) return;
        loadData(true);
    }

    /**
     * 加载数据，任务在后台线程执行。
     */
    public final void loadData(final boolean clear) {
        if (config == null || swipeRefresh == null) return;
        // These flags are reset so that an earlier end-of-list state or a pending load-more cannot
        // block the new load.
        hasMore = true;
        loading.set(false);
        setLoadMoreTipVisible(false);
        swipeRefresh.setRefreshing(true);

        // The single-thread executor runs loads one at a time in the order they are submitted.
        executor.execute(new FollowTask(this, clear, 5));
    }

    public final void setLoadMoreTipVisible(final boolean visible) {
        // Safe to call before onViewCreated, when loadMoreTip is still null.
        if (loadMoreTip == null) return;
        loadMoreTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
