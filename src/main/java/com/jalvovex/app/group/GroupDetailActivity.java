/*
 * Shows one collection: a highlighted name, a cover, a collapsible HTML intro, a row of five
 * filter tabs and a grid of works inside a NestedScrollView. readGroupId checks the group id and
 * title from the Intent before any load, and onNewIntent reuses the activity for another group.
 * reload queues a GroupDetailTask for the collection and its works, and loadMore queues a
 * LoadListTask for further pages. Both tasks run on one single-thread executor and share page,
 * hasMore, loading and filterIndex with this activity. bindGroup fills the header, and
 * showIntroDialog shows the full intro.
 */
package com.jalvovex.app.group;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.Group;
import com.jalvovex.app.ui.BaseActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AlbumCoverAdapter;
import unnamed.ContentDialog;
import unnamed.CryptoUtils;
import unnamed.FilterClickListener;
import unnamed.GroupClickListener;
import unnamed.GroupDetailTask;
import unnamed.GroupListener;
import unnamed.LoadListTask;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.WebApiClient;

/**
 * 合集详情：标题区（合集名 + 简介）+ 筛选标签行（全部/图集/视频/最新/最热）+ 3 列作品网格。
 */
public class GroupDetailActivity extends BaseActivity {

    /**
     * Intent extra for the collection id, a long that must be greater than 0.
     */
    public static final String EXTRA_GROUP_ID = "groupid";

    public static final String EXTRA_TITLE = "title";

    /** The constant the helper tasks read into an unused local. */
    public static final int initialValue = 0, DEFAULT_VALUE = 0;

    public WebApiClient api;
    public long groupId;
    /**
     * Last loaded page of works; loadMore asks for page + 1.
     */
    public int page;

    // ==== views ====
    public SwipeRefreshLayout swipeRefresh;
    public NestedScrollView scrollView;
    public ProgressBar loadingBar;
    public View loadMoreTip;
    public View coverFrame;
    public ImageView coverImage;
    public TextView nameView;
    public View introBlock;
    public TextView introView;
    public TextView introMore;
    public LinearLayout filterRow;
    public TextView emptyView;
    public RecyclerView worksRecycler;
    public TextView[] tabViews;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AlbumCoverAdapter worksAdapter = new AlbumCoverAdapter();
    public final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Name from the Intent, used by bindGroup when the collection has no name of its own.
     */
    public String title = "";
    /** 筛选索引 0全部/1图集/2视频/3最新/4最热。 */
    public int filterIndex = 0;
    public boolean hasMore = true;
    /** 合集简介（HTML）。 */
    public String description = "";

    /** 加粗显示标题，开头连续的 [A-Za-z0-9 _-.] 段另用强调色。 */
    public static void setHighlightedText(TextView tv, String raw) {
        // Example: "ABC-12 合集" scans to index 7, stopping at the first CJK character, and the
        // trailing-space trim brings it to 6. Characters 0 to 5 turn gold, and the whole text is
        // bold.
        String text = raw == null ? "" : raw.trim();
        if (text.isEmpty()) {
            tv.setText("");
            return;
        }
        int end = 0;
        while (end < text.length()) {
            char c = text.charAt(end);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '-' || c == '_' || c == '.') {
                end++;
            } else {
                break;
            }
        }
        while (end > 0 && text.charAt(end - 1) == ' ') end--;

        int gold = ContextCompat.getColor(tv.getContext(), R.color.gold_soft);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Gold applies only to a proper prefix. Text that is entirely ASCII, such as "Summer", or
        // that starts with another character, stays bold only.
        if (end > 0 && end < text.length()) {
            spannable.setSpan(new ForegroundColorSpan(gold), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannable);
    }

    /** 从头加载合集信息与作品。 */
    public final void reload(boolean showLoadingBar) {
        // showLoadingBar is true on first open and on a new Intent, which shows the central
        // progress bar. Otherwise the refresh spinner shows instead.
        hasMore = true;
        loading.set(false);
        setLoadingVisible(false);
        if (showLoadingBar) {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.VISIBLE);
            }
        } else {
            swipeRefresh.setRefreshing(true);
        }
        GroupDetailTask task = new GroupDetailTask(this, 2);
        executor.execute(task);
    }

    /** 加载更多作品；reset=true 则从第一页重拉。 */
    public final void loadMore(boolean reset) {
        // A reset sets loading directly, without compareAndSet, and always requests page 1.
        if (reset) {
            hasMore = true;
            loading.set(true);
            setLoadingVisible(false);
            swipeRefresh.setRefreshing(true);
        } else {
            // A load for the next page is skipped when no pages are left, while a refresh is
            // showing, or when another load already holds the flag.
            if (!hasMore || swipeRefresh.isRefreshing() || !loading.compareAndSet(false, true)) return;
            setLoadingVisible(true);
        }
        // For example, after page 2 the next request is page 3; a reset requests page 1.
        int nextPage = reset ? 1 : page + 1;
        LoadListTask task = new LoadListTask(this, reset, nextPage, 0);
        executor.execute(task);
    }

    public final void setLoadingVisible(boolean visible) {
        if (loadMoreTip != null) {
            loadMoreTip.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** 简介非空时弹出完整简介对话框。 */
    public final void showIntroDialog() {
        // Newlines become <br/> before parsing, because the HTML parser would otherwise fold them
        // into spaces. The dialog opens only if the parsed text is not blank, and it shows the
        // styled Spanned, not the plain text.
        String desc = description;
        String plain;
        if (!TextUtils.isEmpty(desc)) {
            Spanned spanned;
            if (TextUtils.isEmpty(desc)) {
                spanned = null;
            } else {
                spanned = HtmlCompat.fromHtml(desc.replace("\r\n", "<br/>").replace("\n", "<br/>"), HtmlCompat.FROM_HTML_MODE_LEGACY);
            }
            plain = spanned != null ? spanned.toString().trim() : "";
        } else {
            plain = "";
        }
        if (TextUtils.isEmpty(plain)) return;
        ContentDialog dialog = new ContentDialog(this);
        dialog.setTitle(R.string.group_about_title);
        dialog.setMessage(!TextUtils.isEmpty(description)
                ? HtmlCompat.fromHtml(description.replace("\r\n", "<br/>").replace("\n", "<br/>"), HtmlCompat.FROM_HTML_MODE_LEGACY)
                : null);
        dialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        api = new WebApiClient(this);

        findViewById(R.id.btn_back).setOnClickListener(new GroupClickListener(this, 0));
        swipeRefresh = findViewById(R.id.swipe);
        scrollView = findViewById(R.id.group_scroll);
        loadingBar = findViewById(R.id.group_loading);
        loadMoreTip = findViewById(R.id.load_more_tip);
        coverFrame = findViewById(R.id.group_cover_frame);
        coverImage = findViewById(R.id.group_cover);
        nameView = findViewById(R.id.group_name);
        introBlock = findViewById(R.id.group_intro_block);
        introView = findViewById(R.id.group_intro);
        introMore = findViewById(R.id.group_intro_more);
        filterRow = findViewById(R.id.filter_row);
        emptyView = findViewById(R.id.works_empty);
        worksRecycler = findViewById(R.id.works_recycler);

        // 封面圆角 12dip
        CryptoUtils.roundCorners(coverFrame, 12f);

        swipeRefresh.setColorSchemeResources(R.color.gold);
        swipeRefresh.setOnRefreshListener(new GroupListener(this));

        // 作品网格：3 列
        worksRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        worksRecycler.setAdapter(worksAdapter);
        // The outer NestedScrollView does the scrolling; its scroll listener is set below.
        worksRecycler.setNestedScrollingEnabled(false);
        worksAdapter.listener = new GroupListener(this);

        introMore.setOnClickListener(new GroupClickListener(this, 1));
        introView.setOnClickListener(new GroupClickListener(this, 2));
        scrollView.setOnScrollChangeListener(new GroupListener(this));

        // 构造筛选标签行：全部/图集/视频/最新/最热
        String[] labels = {
                getString(R.string.model_filter_all),
                getString(R.string.group_filter_pic),
                getString(R.string.model_filter_video),
                getString(R.string.model_filter_newest),
                getString(R.string.model_filter_hot),
        };
        // There are five tabs, whose index matches filterIndex from 0 to 4. Each
        // FilterClickListener is given its index.
        tabViews = new TextView[5];
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
                getResources().getDisplayMetrics());
        for (int i = 0; i < 5; i++) {
            TextView tab = new TextView(this);
            tab.setText(labels[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            // Each tab gets half of 16dp as bottom padding, and a 16dp start margin on every tab
            // but the first.
            tab.setPadding(0, 0, 0, pad / 2);
            ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) lp.setMarginStart(pad);
            tab.setLayoutParams(lp);
            tab.setOnClickListener(new FilterClickListener(i, 3, this));
            filterRow.addView(tab);
            tabViews[i] = tab;
        }
        // Styles the tabs before any load, so tab 0 is highlighted from the start.
        updateFilterTabs();

        // An invalid id shows a toast and closes the activity, so reload is never reached.
        if (!readGroupId(getIntent(), true)) return;
        reload(true);
    }

    @Override
    public final void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return the new Intent. If its id is invalid, the
        // activity stays open with the current collection.
        setIntent(intent);
        if (!readGroupId(intent, false)) return;
        // A new collection always starts on the all tab.
        filterIndex = 0;
        if (tabViews != null) updateFilterTabs();
        reload(true);
    }

    // ==== 筛选 ====

    public final void updateFilterTabs() {
        int selectedColor = ContextCompat.getColor(this, R.color.gold);
        int normalColor = ContextCompat.getColor(this, R.color.text_muted);
        // The selected tab is gold and bold; the others are muted and normal.
        for (int i = 0; i < tabViews.length; i++) {
            boolean on = i == filterIndex;
            tabViews[i].setTextColor(on ? selectedColor : normalColor);
            tabViews[i].setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /** 读取 Intent 中的合集 id 与标题；id 无效时提示并返回 false。 */
    public final boolean readGroupId(Intent intent, boolean finishOnFail) {
        // A missing extra reads as 0 and is rejected, the same as a negative id.
        long id = intent == null ? 0L : intent.getLongExtra(EXTRA_GROUP_ID, 0L);
        if (id <= 0L) {
            ToastUtil.show(this, getString(R.string.load_failed), Toast.LENGTH_SHORT);
            if (finishOnFail) finish();
            return false;
        }
        groupId = id;
        // A null title becomes "". An empty title leaves nameView unchanged, so nameView must
        // already be bound, as it is in onCreate.
        title = intent.getStringExtra(EXTRA_TITLE);
        if (title == null) title = "";
        if (!TextUtils.isEmpty(title)) setHighlightedText(nameView, title);
        return true;
    }

    /** 根据合集详情 {@link Group} 填充标题 + 封面 + 简介。 */
    public final void bindGroup(Group group) {
        String name = group.getName();
        // Falls back to the Intent title when the collection has no name.
        if (TextUtils.isEmpty(name)) name = title;
        setHighlightedText(nameView, name);
        StringUtils.loadImage(coverImage, group.getCoverimage());

        String rawDesc = group.getDescription() == null ? "" : group.getDescription();
        description = rawDesc;
        String plain;
        if (!TextUtils.isEmpty(rawDesc)) {
            Spanned spanned;
            if (TextUtils.isEmpty(rawDesc)) {
                spanned = null;
            } else {
                spanned = HtmlCompat.fromHtml(rawDesc.replace("\r\n", "<br/>").replace("\n", "<br/>"), HtmlCompat.FROM_HTML_MODE_LEGACY);
            }
            plain = spanned != null ? spanned.toString().trim() : "";
        } else {
            plain = "";
        }
        // An intro that is blank after parsing is hidden, and description is cleared so the dialog
        // stays closed.
        if (TextUtils.isEmpty(plain)) {
            introBlock.setVisibility(View.GONE);
            description = "";
            return;
        }
        introBlock.setVisibility(View.VISIBLE);
        // The intro starts collapsed at three lines with the expand label. View.post defers
        // GroupDetailTask to the view's message queue, so it runs after this text change has been
        // applied.
        introView.setMaxLines(3);
        introView.setText(plain);
        introMore.setText(R.string.group_intro_expand);
        introView.post(new GroupDetailTask(this, 1));
    }
}
