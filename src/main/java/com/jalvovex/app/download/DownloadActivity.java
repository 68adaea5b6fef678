/*
 * Shows the download tasks in two tabs: completed tasks (status 4) and all other tasks. The footer
 * shows storage use and a task count for the visible tab. onCreate wires the views, binds
 * DownloadService through connection and, if no service reference is held yet, fills tasks from
 * the task files on disk without duplicate keys. reloadTasks replaces tasks with copies taken
 * while holding the service's lock. refreshList filters tasks by showingDone into the adapter.
 * switchTab, setEditMode, updateTabStyles and updateEditUi keep tab styling, selection mode and
 * footer in step with showingDone and adapter.selectMode.
 */
package com.jalvovex.app.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.R;
import com.jalvovex.app.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.AdapterListener;
import unnamed.DownloadFiles;
import unnamed.PushDownloadHelper;
import unnamed.Checks;
import unnamed.ClickListener;
import unnamed.DownloadAdapter;
import unnamed.DownloadServiceConnection;
import unnamed.DownloadTask;
import unnamed.TaskComparator;

/**
 * 下载列表页，分“已完成”和“下载中”两个标签显示下载任务。
 */
public class DownloadActivity extends BaseActivity {

    /**
     * Folder name appended to the external root in updateMemoryInfo to pick which storage volume
     * is measured.
     */
    public static final String APP_FILES_DIR_NAME = "beautyleg";

    public final DownloadAdapter adapter = new DownloadAdapter();
    /**
     * Holds tasks for both tabs; refreshList and updateMemoryInfo filter it on every call, and
     * onCreate or reloadTasks rebuild it.
     */
    public final ArrayList<DownloadTask> tasks = new ArrayList<>();

    /**
     * Not assigned in this class; while it is null, reloadTasks returns at once and onCreate falls
     * back to reading disk.
     */
    public DownloadService service;
    public boolean bound;
    /**
     * True selects the completed tab, which is the default until an intent extra or the first
     * reloadTasks decides otherwise.
     */
    public boolean showingDone = true;
    /**
     * Once true, reloadTasks stops choosing the tab from task states, so an explicit tab request
     * or a user tap is not overridden.
     */
    public boolean tabInitialized;
    public TextView doneTabText, runningTabText;
    public View doneIndicator, runningIndicator;
    public TextView emptyText, editButton, deleteButton;
    public ProgressBar memBar;
    public View memInfo;
    public TextView memUsed, memTasks;

    public final DownloadServiceConnection connection = new DownloadServiceConnection(this);

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, DownloadActivity.class);
        // Starting an activity from a non-activity context needs NEW_TASK, or startActivity
        // throws.
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.activity_download);
        // From Android 13 posting notifications is a runtime permission, asked here so the
        // service's progress notification can appear; 7101 is only the request code.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU
                && Checks.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            Checks.requestPermissions(this,
                    new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 7101);
        }

        ImageButton btnBack = findViewById(R.id.btn_back);
        ClickListener backListener = new ClickListener(this, 0);
        btnBack.setOnClickListener(backListener);
        TextView subTitle = findViewById(R.id.sub_title);
        if (subTitle != null) subTitle.setText(R.string.title_download);

        // tab + footer
        doneTabText = findViewById(R.id.tab_done_text);
        runningTabText = findViewById(R.id.tab_running_text);
        doneIndicator = findViewById(R.id.tab_done_indicator);
        runningIndicator = findViewById(R.id.tab_running_indicator);
        emptyText = findViewById(R.id.empty_text);
        editButton = findViewById(R.id.btn_edit);
        deleteButton = findViewById(R.id.btn_delete);
        memBar = findViewById(R.id.mem_bar);
        memInfo = findViewById(R.id.mem_info);
        memUsed = findViewById(R.id.mem_used);
        memTasks = findViewById(R.id.mem_tasks);

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        adapter.listener = new AdapterListener(16, this);
        findViewById(R.id.tab_done).setOnClickListener(new ClickListener(this, 1));
        findViewById(R.id.tab_running).setOnClickListener(new ClickListener(this, 2));
        editButton.setOnClickListener(new ClickListener(this, 3));
        deleteButton.setOnClickListener(new ClickListener(this, 4));
        // tab: 0 = 已完成, 1 = 下载中
        int requestedTab = getIntent().getIntExtra("tab", -1);
        if (requestedTab == 1) {
            showingDone = false;
            tabInitialized = true;
        } else if (requestedTab == 0) {
            showingDone = true;
            tabInitialized = true;
        }
        // Applied before any data loads so the starting tab already looks selected.
        updateTabStyles();

        // Starts the service only when disk holds an unfinished task; the bind with
        // BIND_AUTO_CREATE still creates it otherwise, so the list can be filled from the service.
        DownloadService.startIfUnfinished(this);
        bindService(new Intent(this, DownloadService.class), connection, BIND_AUTO_CREATE);
        if (service != null) return;
        // 服务尚未连接时直接从磁盘读取任务，按任务 key 去重
        tasks.clear();
        ArrayList<File> files = DownloadFiles.listTaskFiles(this);
        // Sorting first makes the order decide which file wins when two files share a record key.
        files.sort(new TaskComparator(1));
        Set<String> seenKeys = new HashSet<>();
        for (File file : files) {
            DownloadTask task = DownloadFiles.readTask(file);
            // seenKeys.add returns false for a key already taken, so duplicates are skipped, as
            // are files readTask returns null for.
            if (task != null && seenKeys.add(task.record.key())) tasks.add(task);
        }
        refreshList();
        updateMemoryInfo();
    }

    @Override
    public final void onDestroy() {
        // Removed before unbinding so the service's listener list no longer holds this destroyed
        // activity.
        if (bound && service != null) service.listeners.remove(this);
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see its extras.
        setIntent(intent);
        int tab = intent.getIntExtra("tab", -1);
        if (tab == 1) {
            tabInitialized = true;
            switchTab(false);
        } else if (tab == 0) {
            tabInitialized = true;
            switchTab(true);
        }
    }

    public final void reloadTasks() {
        if (service == null) return;
        tasks.clear();
        DownloadService current = service;
        ArrayList<DownloadTask> snapshot = new ArrayList<>();
        // Holding the service's monitor blocks its synchronized methods while the map is walked,
        // and copyTask gives the list fields that later worker updates to the originals do not
        // change.
        synchronized (current) {
            for (DownloadTask task : current.tasks.values()) snapshot.add(DownloadService.copyTask(task));
        }
        tasks.addAll(snapshot);
        // Only on the first load without a requested tab: if every task has status 4 the completed
        // tab is shown, and a single task in status 2 switches to the running tab.
        if (!tabInitialized) {
            boolean hasActive = false;
            for (DownloadTask task : tasks) {
                // 状态 4 表示已完成
                if (task.status != 4) {
                    hasActive = true;
                    break;
                }
            }
            showingDone = !hasActive;
            tabInitialized = true;
            updateTabStyles();
        }
        refreshList();
        updateMemoryInfo();
    }

    /**
     * Counts both tabs over all tasks for the labels, but passes only the visible tab's tasks,
     * ordered by TaskComparator(0), to the adapter.
     */
    public final void refreshList() {
        ArrayList<DownloadTask> filtered = new ArrayList<>();
        int completed = 0;
        int running = 0;
        for (DownloadTask task : tasks) {
            boolean done = task.status == 4;
            if (done) completed += 1;
            else running++;
            if (done == showingDone) {
                filtered.add(task);
            }
        }
        java.util.Collections.sort(filtered, new TaskComparator(0));
        doneTabText.setText(getString(R.string.download_tab_done)
                + getString(R.string.download_tab_count, completed));
        runningTabText.setText(getString(R.string.download_tab_running)
                + getString(R.string.download_tab_count, running));
        adapter.items.clear();
        adapter.items.addAll(filtered);
        java.util.Set<String> selectedKeys = adapter.selectedKeys;
        java.util.Set<String> keys = new java.util.HashSet<>();
        for (DownloadTask task : filtered) keys.add(task.record.key());
        // Drops selections for tasks no longer listed, e.g. after a tab switch or deletion, so the
        // delete count matches what is visible.
        selectedKeys.retainAll(keys);
        adapter.refreshSelection();
        emptyText.setVisibility(filtered.isEmpty() ? View.VISIBLE : View.GONE);
        emptyText.setText(showingDone ? R.string.download_empty_done : R.string.download_empty_running);
        updateEditUi();
    }

    public final void switchTab(boolean done) {
        tabInitialized = true;
        // Re-tapping the current tab outside edit mode only refreshes; any other case updates
        // styles and footer as well.
        if (showingDone == done && !adapter.selectMode) {
            refreshList();
            return;
        }
        showingDone = done;
        // showingDone is set first, so the refreshList inside setEditMode already filters for the
        // new tab.
        if (adapter.selectMode) setEditMode(false);
        updateTabStyles();
        refreshList();
        updateMemoryInfo();
    }

    public final void updateTabStyles() {
        int gold = ContextCompat.getColor(this, R.color.gold);
        int muted = ContextCompat.getColor(this, R.color.text_muted);
        doneTabText.setTextColor(showingDone ? gold : muted);
        doneTabText.setTypeface(null, showingDone ? Typeface.BOLD : Typeface.NORMAL);
        doneIndicator.setVisibility(showingDone ? View.VISIBLE : View.INVISIBLE);
        runningTabText.setTextColor(showingDone ? muted : gold);
        runningTabText.setTypeface(null, showingDone ? Typeface.NORMAL : Typeface.BOLD);
        runningIndicator.setVisibility(showingDone ? View.INVISIBLE : View.VISIBLE);
        adapter.completedMode = showingDone;
    }

    public final void setEditMode(boolean enabled) {
        adapter.selectMode = enabled;
        // Leaving edit mode clears the selection; entering keeps whatever is selected.
        if (!enabled) adapter.selectedKeys.clear();
        adapter.refreshSelection();
        updateEditUi();
        refreshList();
    }

    public final void updateEditUi() {
        boolean enabled = adapter.selectMode;
        editButton.setText(enabled ? R.string.download_edit_cancel : R.string.download_edit);
        deleteButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // In edit mode the storage bar and footer give way to the delete button.
        memBar.setVisibility(enabled ? View.GONE : View.VISIBLE);
        memInfo.setVisibility(enabled ? View.GONE : View.VISIBLE);
        if (enabled) {
            int selected = adapter.selectedKeys.size();
            // With nothing selected the button is dimmed to 0.4 alpha; with 3 selected its label
            // gains " (3)".
            deleteButton.setAlpha(selected > 0 ? 1f : 0.4f);
            deleteButton.setText(selected > 0
                    ? getString(R.string.download_delete) + " (" + selected + ")"
                    : getString(R.string.download_delete));
        }
    }

    public final void updateMemoryInfo() {
        // Measures the volume holding the app's external folder, or internal storage if that
        // folder does not exist.
        File dir = new File(PushDownloadHelper.normalizePath(PushDownloadHelper.externalRoot(this) + "/" + APP_FILES_DIR_NAME + "/"));
        if (!dir.exists()) dir = getFilesDir();
        long free = 0, total = 0;
        try {
            // If even the fallback is missing, its parent is queried, or the folder itself when it
            // has no parent.
            File query = dir.exists() ? dir : dir.getParentFile();
            if (query == null) query = dir;
            android.os.StatFs stat = new android.os.StatFs(query.getAbsolutePath());
            long block = stat.getBlockSizeLong();
            free = stat.getAvailableBlocksLong() * block;
            total = stat.getBlockCountLong() * block;
        } catch (Exception ignored) {
        }
        long used = Math.max(0, total - free);
        // For example, 64 GiB total and 16 GiB free give 48 * 100 / 64 = 75; a total of 0 gives 0
        // rather than dividing.
        int percent = total > 0 ? (int) Math.min(100, used * 100 / total) : 0;
        memBar.setProgress(percent);
        String usedText = DownloadFiles.formatSize(used);
        String totalText = DownloadFiles.formatSize(total);
        memUsed.setText(highlightText(getString(R.string.download_foot_used, usedText, totalText), usedText));
        int count = 0;
        // Uses the same status-4 test as refreshList, so the footer count matches the visible
        // list.
        for (DownloadTask task : tasks) {
            if (showingDone == (task.status == 4)) count++;
        }
        String countText = String.valueOf(count);
        String tasksText = showingDone
                ? getString(R.string.download_foot_done, count)
                : getString(R.string.download_foot_running, count);
        memTasks.setText(highlightText(tasksText, countText));
    }

    /**
     * Colors only the first occurrence of part; if it is absent the text is returned unstyled.
     */
    public final SpannableString highlightText(String text, String part) {
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(part);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.gold_soft)),
                    start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

}
