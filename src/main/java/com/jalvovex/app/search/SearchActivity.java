/*
 * Runs a keyword search screen that switches between an idle panel, holding stored history chips
 * and hot keyword chips, and a result panel with a three-column grid backed by AlbumCoverAdapter.
 * A search can start from the input's editor action, the go button, a chip, or a "keyword" intent
 * extra. submitSearch checks the text, resets the filters and stores the keyword at the front of
 * the history. It then hands off to startSearch, which queues a CommentSearchTask on the
 * single-thread executor. State lives in public fields, and every listener and task is built with
 * this activity, so views must be bound in onCreate before any other method runs.
 */
package com.jalvovex.app.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvovex.app.R;
import com.jalvovex.app.ui.BaseActivity;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActivityTask;
import unnamed.DownloadFiles;
import unnamed.AlbumCoverAdapter;
import unnamed.CommentSearchTask;
import unnamed.DispatchClickListener;
import unnamed.EditorActionListener;
import unnamed.FilterClickListener;
import unnamed.LoadMoreScrollListener;
import unnamed.SearchActionListener;
import unnamed.SearchClickListener;
import unnamed.StringUtils;
import unnamed.TextWatcherAdapter;
import unnamed.ToastUtil;
import unnamed.WebApiClient;

public class SearchActivity extends BaseActivity {
    /**
     * Filter indexes 0 to 4 double as slots in filterTabs, so each must stay below its length of
     * 5.
     */
    private static final int FILTER_ALL = 0;
    private static final int FILTER_PIC = 1;
    private static final int FILTER_VIDEO = 2;
    private static final int FILTER_NEW = 3;
    private static final int FILTER_HOT = 4;
    /** The constant the helper tasks read into an unused local. */
    public static final int initialFilter = FILTER_ALL, initialValue = FILTER_ALL, DEFAULT_VALUE = FILTER_ALL;

    /**
     * Assigned in onCreate and null before it.
     */
    public WebApiClient apiClient;
    /**
     * One worker thread runs tasks strictly in submission order, so the ActivityTask queued in
     * onCreate runs before any search queued after it.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * A handler on the main looper, for posting work back to the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public EditText searchInput;
    public ImageView clearBtn;
    public View idlePanel;
    public View resultPanel;
    public View historySection;
    public ChipGroup historyChips;
    public ChipGroup hotChips;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar loadingBar;
    public View loadMoreTip;
    public TextView emptyView;

    public final AlbumCoverAdapter adapter = new AlbumCoverAdapter();
    /**
     * Both start false; startSearch sets loading to true and endReached back to false every time
     * it queues a search.
     */
    public final AtomicBoolean endReached = new AtomicBoolean(false);
    public final AtomicBoolean loading = new AtomicBoolean(false);

    public final TextView[] filterTabs = new TextView[5];

    public String keyword = "";
    /**
     * typeFilter -1 and filterParam "" are the unfiltered values that submitSearch restores, and
     * both go unchanged to CommentSearchTask.
     */
    public int typeFilter = -1;
    public String filterParam = "";
    public int pageIndex = 0;
    /**
     * True only between submitSearch and showIdleState; it decides what back does and whether
     * handleIntent refocuses the input.
     */
    public boolean showingResults;
    public boolean canLoadMore = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        apiClient = new WebApiClient(this);
        searchInput = findViewById(R.id.search_input);
        clearBtn = findViewById(R.id.search_clear);
        idlePanel = findViewById(R.id.search_idle_panel);
        resultPanel = findViewById(R.id.search_result_panel);
        historySection = findViewById(R.id.search_history_sec);
        historyChips = findViewById(R.id.search_history_chips);
        hotChips = findViewById(R.id.search_hot_chips);
        swipeRefresh = findViewById(R.id.search_swipe);
        loadingBar = findViewById(R.id.search_loading);
        loadMoreTip = findViewById(R.id.search_load_more_tip);
        emptyView = findViewById(R.id.search_empty);

        // Each tab is stored at its filter index, so filterIndex and the index given to
        // FilterClickListener match its array slot.
        filterTabs[FILTER_ALL] = findViewById(R.id.filter_all);
        filterTabs[FILTER_PIC] = findViewById(R.id.filter_pic);
        filterTabs[FILTER_VIDEO] = findViewById(R.id.filter_video);
        filterTabs[FILTER_NEW] = findViewById(R.id.filter_new);
        filterTabs[FILTER_HOT] = findViewById(R.id.filter_hot);

        // Each SearchClickListener gets its own code, 0 to 3, for the control it is attached to.
        findViewById(R.id.btn_back).setOnClickListener(new SearchClickListener(this, 0));
        findViewById(R.id.search_go).setOnClickListener(new SearchClickListener(this, 1));
        clearBtn.setOnClickListener(new SearchClickListener(this, 2));
        findViewById(R.id.search_history_clear).setOnClickListener(new SearchClickListener(this, 3));

        for (int i = 0; i < filterTabs.length; i++) {
            filterTabs[i].setOnClickListener(new FilterClickListener(i, 7, this));
        }

        searchInput.setOnEditorActionListener(new EditorActionListener(this));
        searchInput.addTextChangedListener(new TextWatcherAdapter(this, 0));

        RecyclerView recyclerView = findViewById(R.id.search_recycler);
        // Three columns per row.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter listener and the refresh listener are separate SearchActionListener
        // instances.
        adapter.listener = new SearchActionListener(this);
        swipeRefresh.setColorSchemeResources(R.color.gold);
        swipeRefresh.setOnRefreshListener(new SearchActionListener(this));
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager, 5));

        // History chips are filled and the idle panel is shown before handleIntent, which may
        // switch straight to results if the intent carries a keyword.
        refreshHistory();
        // As the first task on the executor, this runs before any search that handleIntent queues.
        executor.execute(new ActivityTask(this, 0));
        showIdleState();
        handleIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        // Returns early if onCreate has not yet bound the views.
        if (intent == null || searchInput == null) return;
        String preset = intent.getStringExtra("keyword");
        if (StringUtils.isNotBlank(preset)) {
            // The extra is normalized and trimmed, with the cursor put at its end, and is then
            // searched as if typed; for example "  cats " becomes "cats".
            searchInput.setText(StringUtils.normalize(preset).trim());
            searchInput.setSelection(searchInput.getText().length());
            submitSearch();
        } else if (!showingResults) {
            searchInput.requestFocus();
            searchInput.postDelayed(new ActivityTask(this, 2), 200);
        }
    }

    public final void populateChips(ChipGroup group, ArrayList<String> items, boolean hot) {
        // Clearing first lets this run repeatedly without stacking chips.
        group.removeAllViews();
        if (items.isEmpty()) return;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < items.size(); i++) {
            final String text = items.get(i);
            // A skipped blank entry still uses up its index, so with items ["", "a", "b"] only "a"
            // gets the hot style.
            if (StringUtils.isBlank(text)) continue;
            TextView chip = (TextView) inflater.inflate(R.layout.item_search_chip, group, false);
            chip.setText(text);
            // The first two hot keywords are highlighted.
            if (hot && i < 2) {
                chip.setBackgroundResource(R.drawable.bg_search_chip_hot);
                chip.setTextColor(ContextCompat.getColor(this, R.color.gold_soft));
            }
            // Each chip's listener captures that chip's own text.
            chip.setOnClickListener(new DispatchClickListener(this, text, 7));
            group.addView(chip);
        }
    }

    public final void refreshHistory() {
        ArrayList<String> history = DownloadFiles.loadSearchHistory(this);
        // The whole history section hides when nothing is stored.
        historySection.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        populateChips(historyChips, history, false);
    }

    public final void submitSearch() {
        CharSequence input = searchInput.getText();
        // The input is trimmed, and a null Editable counts as empty.
        final String keyword = input == null ? "" : input.toString().trim();
        // Blank input only shows a toast and leaves the keyword, filters and panels as they were.
        if (StringUtils.isBlank(keyword)) {
            ToastUtil.show(this, getString(R.string.search_need_keyword), Toast.LENGTH_SHORT);
            return;
        }

        // A new keyword always starts unfiltered: typeFilter, filterParam and the highlighted tab
        // all go back to "all".
        this.keyword = keyword;
        typeFilter = -1;
        filterParam = "";
        filterIndex = FILTER_ALL;
        updateFilterTabs();

        // getSystemService may return null, so the keyboard is hidden only when the service is
        // available.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }

        // Put the keyword in front of the stored history, dropping an older duplicate.
        if (!TextUtils.isEmpty(this.keyword)) {
            String entry = this.keyword.trim();
            if (!entry.isEmpty()) {
                // For example, entry "dog" with stored ["cat", "dog", "fox"] builds "dog,cat,fox".
                ArrayList<String> history = DownloadFiles.loadSearchHistory(this);
                StringBuilder builder = new StringBuilder(entry);
                for (String previous : history) {
                    if (!entry.equals(previous)) {
                        builder.append(',');
                        builder.append(previous);
                    }
                }
                // commit() finishes the write before returning, so it is done before
                // refreshHistory reloads the list.
                getSharedPreferences("searchkeywords", MODE_PRIVATE).edit()
                        .putString("history", builder.toString()).commit();
            }
        }
        refreshHistory();

        showingResults = true;
        idlePanel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
        updateFilterTabs();
        // A fresh submit always shows the full loading bar.
        startSearch(true);
    }

    public final void startSearch(boolean showLoadingBar) {
        // A new search always proceeds, even while another runs: the single-thread executor
        // answers them in order, so the last one's results are the ones left shown.
        if (StringUtils.isBlank(keyword)) return;
        // Set before the task is queued, so the flag is already true when the task starts.
        loading.set(true);

        // Paging state is reset for a new first page, and the load-more tip is hidden.
        canLoadMore = true;
        endReached.set(false);
        showLoadMoreTip(false);

        // Callers passing false skip the loading bar and leave the empty view as it is.
        if (showLoadingBar) {
            loadingBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        // The task gets the current values of keyword, typeFilter and filterParam, so later
        // changes to those fields do not alter an already queued search.
        executor.execute(new CommentSearchTask(this, keyword, typeFilter, filterParam));
    }

    public final void showLoadMoreTip(boolean visible) {
        if (loadMoreTip != null) {
            loadMoreTip.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void clearSearch() {
        // The input and the grid are both emptied before the idle panel returns, and the history
        // chips are rebuilt from storage.
        searchInput.setText("");
        keyword = "";
        adapter.setItems(new ArrayList<>());
        showIdleState();
        refreshHistory();
        searchInput.requestFocus();
    }

    public final void showIdleState() {
        // Puts every result-side view back to hidden and marks that no results are showing.
        showingResults = false;
        idlePanel.setVisibility(View.VISIBLE);
        resultPanel.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        showLoadMoreTip(false);
    }

    /**
     * Index of the highlighted tab; any value outside 0 to 4 leaves every tab muted.
     */
    public int filterIndex = FILTER_ALL;

    public final void updateFilterTabs() {
        int gold = ContextCompat.getColor(this, R.color.gold);
        int muted = ContextCompat.getColor(this, R.color.text_muted);
        for (int i = 0; i < filterTabs.length; i++) {
            // The active tab is gold and bold, and all others are muted and normal.
            boolean active = i == filterIndex;
            filterTabs[i].setTextColor(active ? gold : muted);
            filterTabs[i].setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back from results returns to the idle panel instead of leaving the screen.
        if (showingResults) {
            clearSearch();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        // shutdownNow interrupts a running task and drops queued ones before the activity is torn
        // down.
        executor.shutdownNow();
        super.onDestroy();
    }
}
