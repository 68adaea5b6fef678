/*
 * Builds the screen for one model: onCreate or onNewIntent reads a positive model id from the
 * launching intent, lays out five filter tabs and wires the listeners, then loadModel queues work
 * on a single background thread. Paging of the works grid goes through loadWorks, where the fields
 * loadingFlag, hasMore and page decide whether a next-page load may start and which page it asks
 * for. The follow action needs a logged-in session, and followRequesting drops repeat taps while
 * one request is queued. onDestroy stops the executor, so queued tasks do not run after the screen
 * is gone.
 */
package com.jalvovex.app.model;

import android.content.Context;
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
import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.ui.BaseActivity;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AlbumCoverAdapter;
import unnamed.ContentDialog;
import unnamed.CryptoUtils;
import unnamed.FilterClickListener;
import unnamed.FollowTask;
import unnamed.LoadListTask;
import unnamed.LoadModelTask;
import unnamed.ModelDetailClickListener;
import unnamed.ModelDetailListener;
import unnamed.SessionManager;
import unnamed.ToastUtil;
import unnamed.WebApiClient;

/**
 * 模特详情页。
 */
public class ModelDetailActivity extends BaseActivity {
    /**
     * Intent extra keys; start writes them and readModelId reads the id back.
     */
    private static final String EXTRA_MODEL_ID = "modelid";
    private static final String EXTRA_MODEL_TITLE = "title";

    public static final int FILTER_ALL = 0;

    /**
     * A single worker thread, so the model, list and follow tasks run one at a time in the order
     * they are submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AlbumCoverAdapter worksAdapter = new AlbumCoverAdapter();
    /**
     * True while a works-page load holds the gate; loadWorks takes it with compareAndSet so two
     * load-more requests cannot start together.
     */
    public final AtomicBoolean loadingFlag = new AtomicBoolean(false);

    public long modelId;

    public SwipeRefreshLayout swipeRefresh;
    public NestedScrollView scrollView;
    public ProgressBar loadingBar;
    public View loadMoreTip;

    public ImageView avatar;
    public LinearLayout modelNameRow;
    public TextView modelName;
    public TextView modelNameCn;

    public View bioBlock;
    public TextView bio;

    public TextView bioMore;

    public TextView fansCount;
    public TextView likesCount;
    public TextView viewsCount;

    public TextView followButton;
    public ImageView followStar;

    public LinearLayout filterRow;
    public TextView[] filterTabs;

    public TextView worksEmpty;
    public RecyclerView worksRecycler;

    public WebApiClient followApi;
    public WebApiClient modelApi;

    public int filterIndex = FILTER_ALL;
    /**
     * Last page number loaded; a non-reset loadWorks asks for page + 1, for example page 2 leads
     * to a request for page 3.
     */
    public int page;
    public boolean hasMore = true;
    public String description = "";
    public boolean followed;
    public boolean followRequesting;

    /**
     * The title extra is added only when non-empty, so a null or empty title leaves that key out
     * of the intent.
     */
    public static void start(Context context, long modelId, String title) {
        Intent intent = new Intent(context, ModelDetailActivity.class);
        intent.putExtra(EXTRA_MODEL_ID, modelId);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(EXTRA_MODEL_TITLE, title);
        }
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_detail);

        modelApi = new WebApiClient(this, 8);
        followApi = new WebApiClient(this, 3);

        findViewById(R.id.btn_back).setOnClickListener(new ModelDetailClickListener(this, 0));

        swipeRefresh = findViewById(R.id.swipe);
        scrollView = findViewById(R.id.model_scroll);
        loadingBar = findViewById(R.id.model_loading);
        loadMoreTip = findViewById(R.id.load_more_tip);

        avatar = findViewById(R.id.model_avatar);
        modelNameRow = findViewById(R.id.model_name_row);
        modelName = findViewById(R.id.model_name);
        modelNameCn = findViewById(R.id.model_namecn);

        bioBlock = findViewById(R.id.model_bio_block);
        bio = findViewById(R.id.model_bio);

        bioMore = findViewById(R.id.model_bio_more);

        fansCount = findViewById(R.id.model_stat_fans);
        likesCount = findViewById(R.id.model_stat_likes);
        viewsCount = findViewById(R.id.model_stat_views);

        followButton = findViewById(R.id.model_follow_btn);
        followStar = findViewById(R.id.btn_follow_star);

        filterRow = findViewById(R.id.filter_row);
        worksEmpty = findViewById(R.id.works_empty);
        worksRecycler = findViewById(R.id.works_recycler);

        CryptoUtils.applyCircleMask(avatar);
        swipeRefresh.setColorSchemeResources(R.color.gold);
        swipeRefresh.setOnRefreshListener(new ModelDetailListener(this));

        worksRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        worksRecycler.setAdapter(worksAdapter);

        // The grid sits inside the NestedScrollView, and the scroll listener is attached to that
        // outer view rather than to the grid.
        worksRecycler.setNestedScrollingEnabled(false);
        worksAdapter.listener = new ModelDetailListener(this);
        followButton.setOnClickListener(new ModelDetailClickListener(this, 1));
        followStar.setOnClickListener(new ModelDetailClickListener(this, 2));
        bioMore.setOnClickListener(new ModelDetailClickListener(this, 3));
        bio.setOnClickListener(new ModelDetailClickListener(this, 4));
        scrollView.setOnScrollChangeListener(new ModelDetailListener(this));

        int[] filterTitleIds = {
                R.string.model_filter_all,
                R.string.model_filter_pic,
                R.string.model_filter_video,
                R.string.model_filter_newest,
                R.string.model_filter_hot
        };

        filterTabs = new TextView[filterTitleIds.length];
        // 16dp converted to pixels for the current density; at a density of 2.0 this is 32px of
        // start margin between tabs and 16px of bottom padding under each tab.
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16,
                getResources().getDisplayMetrics());

        for (int i = 0; i < filterTitleIds.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(getString(filterTitleIds[i]));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setPadding(0, 0, 0, margin / 2);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // The first tab gets no start margin, so the row begins flush with its container.
            if (i > 0) {
                lp.setMarginStart(margin);
            }

            tab.setLayoutParams(lp);
            tab.setOnClickListener(new FilterClickListener(i, 5, this));
            filterRow.addView(tab);
            filterTabs[i] = tab;
        }

        // Tabs are styled before the id check, so they are already set up even if the screen then
        // closes.
        updateFilterTabs();

        // onCreate passes true, so a missing or non-positive id closes the screen instead of
        // leaving it empty.
        if (!readModelId(getIntent(), true)) {
            return;
        }

        loadModel(true);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new model id.
        setIntent(intent);

        // Passing false keeps the screen open on a bad id, and modelId keeps the model already
        // shown.
        if (!readModelId(intent, false)) {
            return;
        }

        // A new model always starts on the first tab; the null check covers this arriving before
        // the tabs exist.
        filterIndex = FILTER_ALL;
        if (filterTabs != null) {
            updateFilterTabs();
        }

        loadModel(true);
    }

    @Override
    public final void onDestroy() {
        // shutdownNow interrupts a running task and drops queued ones.
        executor.shutdownNow();
        super.onDestroy();
    }

    public final boolean readModelId(Intent intent, boolean finishOnFail) {
        // A null intent or absent extra gives 0, which the check below treats the same as any
        // other non-positive id.
        long id = intent == null ? 0L : intent.getLongExtra(EXTRA_MODEL_ID, 0L);

        if (id <= 0L) {
            ToastUtil.showToast(this, getString(R.string.load_failed), Toast.LENGTH_SHORT);

            if (finishOnFail) {
                finish();
            }

            return false;
        }

        modelId = id;
        return true;
    }

    /**
     * Clears the paging gate and restores hasMore before queuing the model task. Passing true
     * shows the loading bar, while false shows the pull-to-refresh spinner instead.
     */
    public final void loadModel(boolean resetScroll) {
        hasMore = true;
        loadingFlag.set(false);
        setLoadMoreVisible(false);

        if (resetScroll) {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.VISIBLE);
            }
        } else {
            swipeRefresh.setRefreshing(true);
        }

        executor.execute(new LoadModelTask(this, 3));
    }

    /**
     * A reset takes the flag without checking it and asks for page 1. Otherwise it returns at once
     * when there are no more pages, when a refresh is in progress, or when another load already
     * holds the flag.
     */
    public final void loadWorks(boolean reset) {
        if (reset) {
            hasMore = true;
            loadingFlag.set(true);
            setLoadMoreVisible(false);
            swipeRefresh.setRefreshing(true);
        } else {
            if (!hasMore || swipeRefresh.isRefreshing() || !loadingFlag.compareAndSet(false, true)) {
                return;
            }

            setLoadMoreVisible(true);
        }

        int nextPage = reset ? 1 : page + 1;
        executor.execute(new LoadListTask(this, reset, nextPage, 1));
    }

    /**
     * Null check because the tip view comes from the layout and may be absent.
     */
    public final void setLoadMoreVisible(boolean visible) {
        if (loadMoreTip != null) {
            loadMoreTip.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Gold bold text marks the tab at filterIndex and muted normal text the others; filterTabs
     * must already be built.
     */
    public final void updateFilterTabs() {
        int activeColor = ContextCompat.getColor(this, R.color.gold);
        int defaultColor = ContextCompat.getColor(this, R.color.text_muted);

        for (int i = 0; i < filterTabs.length; i++) {
            boolean active = i == filterIndex;
            filterTabs[i].setTextColor(active ? activeColor : defaultColor);
            filterTabs[i].setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * Both the text button and the star icon are switched together, so they always show the same
     * followed state.
     */
    public final void updateFollowButton() {
        if (followed) {
            followButton.setText(R.string.detail_followed);
            followButton.setBackgroundResource(R.drawable.bg_follow_btn_on);
            followButton.setTextColor(ContextCompat.getColor(this, R.color.text_muted));
            followStar.setImageResource(R.drawable.ic_star_filled);
        } else {
            followButton.setText(R.string.detail_follow_plus);
            followButton.setBackgroundResource(R.drawable.bg_follow_btn);
            followButton.setTextColor(0xFF1A1208);
            followStar.setImageResource(R.drawable.ic_star_outline);
        }
    }

    /**
     * Colours and bolds the leading run of digits, '.' and '万' and leaves the rest plain; for
     * example "1.2万 粉丝" styles its first four characters and stops at the space. If the text does
     * not start with one of those characters, no span is added.
     */
    public final void setCountText(TextView view, String count) {
        int accent = ContextCompat.getColor(this, R.color.gold_soft);

        SpannableString span = new SpannableString(count);
        int end = 0;

        while (end < count.length()) {
            char c = count.charAt(end);
            if (c < '0' || c > '9') {
                if (c != '.' && c != '万') {
                    break;
                }
            }
            end++;
        }

        if (end > 0) {
            span.setSpan(new ForegroundColorSpan(accent), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        view.setText(span);
    }

    /**
     * Counts of 10000 and up are shown in units of 万 with one decimal, so 12345 becomes "1.2万" and
     * 10000 becomes "1.0万". Smaller counts are shown as plain digits. Locale.CHINA keeps '.' as
     * the decimal mark, which setCountText expects.
     */
    public static String formatCount(long count) {
        if (count >= 10000) {
            return String.format(Locale.CHINA, "%.1f万", count / 10000.0);
        }

        return String.valueOf(count);
    }

    /**
     * Returns null for null or empty input. CRLF is replaced first so that it gives one break and
     * not two, then lone CR, and then every LF becomes <br>, because HTML parsing would otherwise
     * collapse raw line breaks; for example "a\r\nb" becomes "a<br>b".
     */
    public static Spanned formatDescription(String html) {
        if (TextUtils.isEmpty(html)) {
            return null;
        }

        String normalized = html.replace("\r\n", "\n")
                .replace('\r', '\n')
                .replace("\n", "<br>");
        return HtmlCompat.fromHtml(normalized, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public final void showDescriptionDialog() {
        Spanned span = formatDescription(description);
        // The plain text is checked only to decide whether to open the dialog; markup that parses
        // to whitespace alone, such as "<br>", shows no dialog.
        String text = span == null ? "" : span.toString().trim();

        if (TextUtils.isEmpty(text)) {
            return;
        }

        ContentDialog dialog = new ContentDialog(this);
        dialog.setTitle(R.string.detail_model_desc_title);
        dialog.setMessage(formatDescription(description));
        dialog.show();
    }

    public final void toggleFollow() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtil.showToast(this, getString(R.string.follow_need_login), Toast.LENGTH_SHORT);
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // Also refuses when no valid model is loaded.
        if (followRequesting || modelId <= 0L) {
            return;
        }

        followRequesting = true;
        // followed is not changed here; the task receives the target state, the opposite of the
        // current one.
        boolean newFollowedState = !followed;
        executor.execute(new FollowTask(this, newFollowedState, 4));
    }

}
