/*
 * Shows the signed-in user's favorite albums in a three-column grid, with a tab bar for all, album
 * and video, pull-to-refresh and loading on scroll. reload() resets the paging state on the main
 * thread and queues a FavAlbumLoadTask on a single-thread executor. fetchNextPage runs on that
 * executor: it calls the favorites endpoint synchronously and filters the results by tab. mPage,
 * mHasMore and mDataList are shared between the main thread and that executor. reload needs the
 * views bound in onViewCreated, since it calls swipe directly.
 */
package com.jalvovex.app.fav;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.entity.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

import unnamed.AlbumCoverAdapter;
import unnamed.ApiClients;
import unnamed.PushDownloadHelper;
import unnamed.AvatarHeaderHolder;
import unnamed.ClickListener2;
import unnamed.SettingsHelper;
import unnamed.FavAlbumListener;
import unnamed.FavAlbumLoadTask;
import unnamed.DownloadBadgeRegistry;
import unnamed.LoadMoreScrollListener;
import unnamed.Logger;
import unnamed.PlayerSettings;
import unnamed.SessionManager;
import unnamed.StringUtils;
import unnamed.TabBarHelper;
import unnamed.WebApiClient;

/**
 * "我喜欢的" 图集 Tab：按 tab（全部 / 图集 / 视频）筛选收藏列表。
 */
public class FavAlbumFragment extends Fragment {

    /**
     * Serves two roles: the most items fetchNextPage returns, and the cutoff for the end of data.
     * A server response with fewer than 30 covers means there is no next page.
     */
    private static final int PAGE_SIZE = 30;

    // ==== views ====
    public View loadMoreTip;
    public View emptyPanel;
    public TextView emptyText;
    public TextView emptyAction;

    /** 当前 tab：0 全部 / 1 图集 / 2 视频。 */
    public int filterIndex = 0;
    /** 已成功请求到的页码。 */
    public int mPage;
    /** 最近一次返回是否仍有下一页（服务端填满一页才认为还有）。 */
    public boolean mHasMore = true;
    /** 是否已完成过加载。 */
    public boolean mLoaded;
    public AvatarHeaderHolder avatarHolder;
    public WebApiClient api;
    public SwipeRefreshLayout swipe;

    /**
     * Loads run one at a time. onDestroy calls shutdownNow, which interrupts a running fetch and
     * drops queued ones.
     */
    public final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final AlbumCoverAdapter mAdapter = new AlbumCoverAdapter();
    /**
     * Flag for a load in flight; reload forces it back to false before queuing its own first-page
     * task.
     */
    public final AtomicBoolean mLoading = new AtomicBoolean(false);
    /** 超出一页的已拉取项，下次取页时先返回。 */
    public final ArrayList<AlbumCover> mDataList = new ArrayList<>();

    /** 从头加载第一页（类型筛选变化 / 重试）。 */
    public final void reload() {
        // When signed out, the list is cleared and the sign-in prompt is shown with its action
        // button. The method returns without queuing a load, and mLoaded stays false so onResume
        // loads once the user has signed in.
        if (!SessionManager.getInstance().isLoggedIn()) {
            mLoaded = false;
            mAdapter.setItems(null);
            showError(getString(R.string.fav_need_login), true);
            swipe.setRefreshing(false);
            return;
        }
        mLoading.set(false);
        // Paging restarts at page 1 with nothing carried over, so a tab switch never mixes
        // leftovers from the previous filter.
        mPage = 0;
        mHasMore = true;
        mDataList.clear();
        setLoadMoreTipVisible(false);
        swipe.setRefreshing(true);
        if (emptyPanel != null) {
            emptyPanel.setVisibility(View.GONE);
        }
        if (swipe != null) {
            swipe.setVisibility(View.VISIBLE);
        }
        // The tab is captured when the task is created. The single-thread executor runs loads one
        // after another, never at the same time; an older load may still be running now, so the
        // first-page task resets the paging state once more before it fetches.
        FavAlbumLoadTask task = new FavAlbumLoadTask(this, filterIndex, 0);
        mExecutor.execute(task);
    }

    public final void setLoadMoreTipVisible(boolean visible) {
        if (loadMoreTip != null) {
            loadMoreTip.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Swaps the list for the empty panel; the action button shows only when showAction is true.
     * reload reverses this by hiding the panel and showing swipe again.
     */
    public final void showError(String msg, boolean showAction) {
        if (emptyPanel != null) {
            emptyPanel.setVisibility(View.VISIBLE);
        }
        if (emptyText != null) {
            emptyText.setText(msg);
        }
        if (emptyAction != null) {
            emptyAction.setVisibility(showAction ? View.VISIBLE : View.GONE);
        }
        if (swipe != null) {
            swipe.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so fetchNextPage has a client, and that client's context, before any load
        // is queued.
        api = new WebApiClient(requireContext(), 4);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_poster_list, container, false);
    }

    @Override
    public final void onDestroy() {
        mExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (avatarHolder != null) {
            // The header is removed from DownloadBadgeRegistry while the fragment is paused.
            DownloadBadgeRegistry.unregister(avatarHolder);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (avatarHolder != null) {
            avatarHolder.updateAvatar();
        }
        // The login check runs on every resume, so signing out elsewhere brings back the prompt.
        // reload runs only while mLoaded is false.
        if (!SessionManager.getInstance().isLoggedIn()) {
            mLoaded = false;
            mAdapter.setItems(null);
            showError(getString(R.string.fav_need_login), true);
            if (swipe != null) {
                swipe.setRefreshing(false);
            }
        } else if (!mLoaded) {
            reload();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        avatarHolder = new AvatarHeaderHolder(this, view);

        String[] tabTexts = new String[]{
                getString(R.string.fav_tab_all),
                getString(R.string.fav_tab_album),
                getString(R.string.fav_tab_video)
        };
        // A FavAlbumListener bound to this fragment also serves as the refresh listener, the
        // adapter's item listener and its section loader below.
        new TabBarHelper(view, tabTexts).listener = new FavAlbumListener(this);

        swipe = view.findViewById(R.id.swipe);
        loadMoreTip = view.findViewById(R.id.load_more_tip);
        emptyPanel = view.findViewById(R.id.empty_panel);
        emptyText = view.findViewById(R.id.empty_text);
        emptyAction = view.findViewById(R.id.empty_action);

        RecyclerView recycler = view.findViewById(R.id.recycler);
        GridLayoutManager lm = new GridLayoutManager(requireContext(), 3);
        recycler.setLayoutManager(lm);
        recycler.setAdapter(mAdapter);

        swipe.setColorSchemeResources(R.color.gold);
        swipe.setOnRefreshListener(new FavAlbumListener(this));
        mAdapter.listener = new FavAlbumListener(this);
        mAdapter.sectionLoader = new FavAlbumListener(this);

        // 上拉自动加载
        recycler.addOnScrollListener(new LoadMoreScrollListener(this, lm, 1));
        emptyAction.setOnClickListener(new ClickListener2(5, this));
    }

    /**
     * 取一页（最多 30 项）。服务端返回图集与视频混合，本地按 tab 过滤；
     * 非"全部" tab 时循环拉取直到凑够一页或服务端见底，多出的项留到下一次。
     */
    public final ArrayList<AlbumCover> fetchNextPage(int filter) throws IOException {
        // The result is filled first from leftovers in mDataList, then from new requests.
        ArrayList<AlbumCover> result = new ArrayList<>();
        // 先取上次多拉的缓存项
        while (!mDataList.isEmpty() && result.size() < PAGE_SIZE) {
            result.add(mDataList.remove(0));
        }
        // The loop stops at 30 items, or when the server has run out. The all tab also leaves
        // after a single request.
        while (result.size() < PAGE_SIZE && mHasMore) {
            int nextPage = mPage + 1;
            WebApiClient client = api;
            Context context = client.context;
            User user = SessionManager.getInstance().getUser();
            if (user == null || StringUtils.isBlank(user.getUsername())) {
                Logger.error("未登录");
                // null means failure (no user, or an HTTP error). An empty or short list only
                // means the data has run out.
                return null;
            }
            String urlPath = client.buildUrl("user/favAlbum.jsp?action=list&un=[un]".replace(
                    "[un]", StringUtils.urlEncode(user.getUsername())));
            // utoken is added only if buildUrl did not already add it. Because the path already
            // holds "?action=", the separator here is "&".
            if (!urlPath.contains("utoken=")) {
                urlPath = new StringBuilder(urlPath).append(urlPath.contains("?") ? "&" : "?")
                        .append("utoken=").append(SessionManager.getInstance().getToken()).toString();
            }
            // execute() blocks until the response arrives, so this method must not run on the main
            // thread.
            Pair<String, String> pair = PushDownloadHelper.buildRequest(context, nextPage, urlPath);
            Response<List<AlbumCover>> response = ApiClients.getInstance().getDataService()
                    .fetchAlbumCovers(pair.first, pair.second).execute();
            if (!response.isSuccessful() || response.body() == null) {
                Logger.error(PlayerSettings.appendCode(response, new StringBuilder("HTTP ")));
                return null;
            }
            List<AlbumCover> covers = response.body();
            String username = user.getUsername();
            // 第一页：记录收藏过的图集 id
            if (covers != null && nextPage == 1) {
                String queryKey = PlayerSettings.concat("user_fav_album_", username);
                for (AlbumCover cover : covers) {
                    if (cover != null && cover.getId() > 0L) {
                        SettingsHelper.save(context, queryKey, String.valueOf(cover.getId()), true);
                    }
                }
            }
            // mPage advances before the empty check, so even an empty page counts as fetched.
            mPage = nextPage;
            if (covers == null || covers.isEmpty()) {
                mHasMore = false;
                return result;
            }
            // For example, 12 covers means this is the last page: mHasMore becomes false, but all
            // 12 are still filtered and added.
            if (covers.size() < PAGE_SIZE) {
                mHasMore = false;
            }
            for (AlbumCover cover : covers) {
                if (cover == null) {
                    continue;
                }
                boolean keep;
                // Types 1 and 2 count as video, and every other type counts as album. A filter
                // value outside 0 to 2 keeps everything.
                if (filter != 0) {
                    int type = cover.getType();
                    boolean isVideo = type == 1 || type == 2;
                    if (filter == 2) {
                        keep = isVideo;
                    } else if (filter == 1) {
                        keep = !isVideo;
                    } else {
                        keep = true;
                    }
                } else {
                    keep = true;
                }
                if (!keep) {
                    continue;
                }
                // Matches beyond the page size are carried over. For example, with 25 already in
                // the result and 10 new matches, 5 are added and 5 go to mDataList.
                if (result.size() < PAGE_SIZE) {
                    result.add(cover);
                    continue;
                }
                mDataList.add(cover);
            }
            // "全部" tab 不需要凑页，拉一次即可
            if (filter == 0) {
                break;
            }
        }
        return result;
    }
}
