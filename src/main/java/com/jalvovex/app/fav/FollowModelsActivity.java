/*
 * Lists the models the user follows in a three-column grid, with pull-to-refresh and loading on
 * scroll. Without a session it opens the login screen and closes itself. onCreate binds the views,
 * wires the listeners and queues the first FollowModelsLoadTask on a single-thread executor. The
 * load task and the listeners share page, hasMore and the loading flag with this activity.
 */
package com.jalvovex.app.fav;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.entity.Model;
import com.jalvovex.app.ui.BaseActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ClickListener2;
import unnamed.FeedAdapter;
import unnamed.FollowModelsLoadTask;
import unnamed.FollowedModelCallback;
import unnamed.LoadMoreScrollListener;
import unnamed.MultiPurposeListener;
import unnamed.PlayerSettings;
import unnamed.SessionManager;
import unnamed.WebApiClient;

/**
 * 「我关注的模特」：3 列网格，下拉刷新 + 上拉分页。
 */
public class FollowModelsActivity extends BaseActivity {
    public static final int initialValue = 0;

    // ==== HTTP ====
    public WebApiClient api;

    // ==== views ====
    public SwipeRefreshLayout swipeRefresh;
    public View loadMoreTip;
    public TextView emptyText;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());

    // ==== data ====
    public final FeedAdapter modelsAdapter = new FeedAdapter(2);
    public final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Starts at 0, meaning no page has been loaded yet.
     */
    public int page = 0;
    /** 接口单页条数。 */
    public int currentPageSize = 30;
    public boolean hasMore = true;

    /** 展示名：name 与 namecn 都有时组合显示，否则取非空的一个。 */
    public static String getDisplayName(Model model) {
        String cn = model.getNamecn();
        String name = model.getName();
        if (TextUtils.isEmpty(cn) && TextUtils.isEmpty(name)) return "";
        if (TextUtils.isEmpty(cn)) return name == null ? "" : name;
        if (TextUtils.isEmpty(name)) return cn;
        return PlayerSettings.joinNames(name, cn);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 未登录 → 跳登录页并关闭本页
        if (!SessionManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_follow_models);
        api = new WebApiClient(this, 3);
        currentPageSize = 30;

        findViewById(R.id.btn_back).setOnClickListener(new ClickListener2(6, this));

        TextView subTitle = findViewById(R.id.sub_title);
        if (subTitle != null) subTitle.setText(R.string.mine_menu_follow);

        swipeRefresh = findViewById(R.id.swipe);
        loadMoreTip = findViewById(R.id.load_more_tip);
        emptyText = findViewById(R.id.empty_text);

        RecyclerView recycler = findViewById(R.id.recycler);
        GridLayoutManager lm = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(lm);
        recycler.setAdapter(modelsAdapter);

        swipeRefresh.setColorSchemeResources(R.color.gold);
        swipeRefresh.setOnRefreshListener(new MultiPurposeListener(6, this));

        modelsAdapter.listener = new FollowedModelCallback(22, this);

        // 上拉自动加载
        recycler.addOnScrollListener(new LoadMoreScrollListener(this, lm, 2));

        // Before the first load, paging is reset, the load-more tip is hidden and the refresh
        // spinner is shown. FollowModelsLoadTask then runs off the main thread.
        hasMore = true;
        loading.set(false);
        setLoadMoreTipVisible(false);
        swipeRefresh.setRefreshing(true);
        FollowModelsLoadTask task = new FollowModelsLoadTask(this, 1);
        executor.execute(task);
    }

    @Override
    public final void onDestroy() {
        // Interrupts a running load and drops queued ones, so no task runs after destruction.
        executor.shutdownNow();
        super.onDestroy();
    }

    /** 上拉追页进度提示条显隐。 */
    public final void setLoadMoreTipVisible(boolean visible) {
        // Null after the signed-out exit in onCreate, when the layout was never set.
        if (loadMoreTip == null) return;
        loadMoreTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void updateEmptyView() {
        // Same null guard as above, for the signed-out path where the views were never bound.
        if (emptyText == null) return;
        // The empty text shows only when there are zero items.
        emptyText.setVisibility(modelsAdapter.items.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
