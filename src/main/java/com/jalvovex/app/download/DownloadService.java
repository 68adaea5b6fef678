/*
 * Keeps download tasks in an insertion-ordered map keyed by record key, each paired with a cancel
 * flag. Tasks are loaded once from task files, and status changes are saved back through
 * DownloadFiles.saveTask. onStartCommand handles enqueue, pause, resume and delete actions, then
 * stops the service when no unfinished task remains. startNextTasks runs waiting tasks on a cached
 * thread pool up to a preference-set limit, passing each runner its task's flag; pause, delete and
 * onDestroy set flags to stop runners. The enqueue, pause, resume, remove, scheduling and loading
 * paths lock the service, and progress is pushed to the main thread and a foreground notification.
 */
package com.jalvovex.app.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.jalvovex.app.R;
import com.jalvovex.app.ui.BaseActivity;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DownloadFiles;
import unnamed.PushDownloadHelper;
import unnamed.DispatchTask;
import unnamed.DownloadBinder;
import unnamed.DownloadRecord;
import unnamed.DownloadTask;
import unnamed.ForegroundCompat;
import unnamed.MediaDownloader;
import unnamed.MultiTaskRunnable;
import unnamed.NotificationBuilder;
import unnamed.NotificationHelper;
import unnamed.ProgressRunnable;
import unnamed.ProgressState;
import unnamed.SessionManager;
import unnamed.TaskComparator;
import unnamed.UiRunnable;

/**
 * 下载服务：负责下载任务的排队、暂停、恢复与删除，并通过前台通知显示进度。
 * 任务状态：0 待处理，1 等待中，2 下载中，3 已暂停，4 已完成。
 */
public class DownloadService extends Service {

    public static final int NONE = 0;

    public final DownloadBinder binder = new DownloadBinder(this);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool grows as needed, so concurrency is capped only by startNextTasks.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Insertion order decides which waiting tasks start first and how queueIndex is numbered;
     * after a disk load it follows TaskComparator(2).
     */
    public final LinkedHashMap<String, DownloadTask> tasks = new LinkedHashMap<>();
    /**
     * A set flag is how pause, delete and onDestroy signal the runner holding it.
     */
    public final LinkedHashMap<String, AtomicBoolean> cancelFlags = new LinkedHashMap<>();
    /**
     * Copy-on-write lets an activity remove itself from another thread while the list is being
     * iterated.
     */
    public final CopyOnWriteArrayList<DownloadActivity> listeners = new CopyOnWriteArrayList<>();
    public final Gson gson = new Gson();
    public MediaDownloader taskHelper;
    public boolean loaded;

    /**
     * Copies each progress and status field so readers get a snapshot that later changes to the
     * original's fields don't touch; the record is passed to the constructor as is.
     */
    public static DownloadTask copyTask(DownloadTask task) {
        DownloadTask copy = new DownloadTask(task.record);
        copy.status = task.status;
        copy.progress = task.progress;
        copy.expectedBytes = task.expectedBytes;
        copy.sortOrder = task.sortOrder;
        copy.downloadedBytes = task.downloadedBytes;
        copy.speed = task.speed;
        copy.updatedAt = task.updatedAt;
        copy.queueIndex = task.queueIndex;
        copy.errorCode = task.errorCode;
        copy.createdAt = task.createdAt;
        copy.retryCount = task.retryCount;
        copy.message = task.message;
        copy.note = task.note;
        copy.totalCount = task.totalCount;
        copy.completedFiles = task.completedFiles;
        copy.finishedAt = task.finishedAt;
        copy.etaMs = task.etaMs;
        return copy;
    }

    /**
     * Reads every task file only to count unfinished tasks, so no foreground service starts when
     * there is nothing to download.
     */
    public static void startIfUnfinished(BaseActivity activity) {
        ArrayList<File> files = DownloadFiles.listTaskFiles(activity);
        int count = 0;
        for (File file : files) {
            DownloadTask task = DownloadFiles.readTask(file);
            if (task != null && task.status != 4) count++;
        }
        if (count <= 0) return;
        Intent serviceIntent = new Intent(activity, DownloadService.class);
        startServiceCompat(activity, serviceIntent);
    }

    public static void startServiceCompat(Context ctx, Intent intent) {
        Context appContext = ctx.getApplicationContext();
        // From Android O background starts are restricted; a foreground start requires
        // startForeground soon after, which onCreate and onStartCommand do through
        // showNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(appContext, intent);
        } else {
            appContext.startService(intent);
        }
    }

    public final int countUnfinished() {
        int count = 0;
        for (DownloadTask task : tasks.values()) {
            if (task.status != 4) count++;
        }
        return count;
    }

    /**
     * Unknown or completed tasks are ignored. Status 1 (waiting) puts the task back in the queue,
     * and a fresh flag is put in so its next runner is not cancelled at once. A runner of the
     * paused task that has not stopped yet keeps its old, set flag and still stops.
     */
    public final synchronized void resumeTask(String key) {
        if (TextUtils.isEmpty(key)) return;
        DownloadTask task = tasks.get(key);
        if (task == null || task.status == 4) return;
        cancelFlags.put(key, new AtomicBoolean(false));
        task.status = 1;
        DownloadFiles.saveTask(this, task);
        scheduleUiRefresh();
        notifyProgress();
    }

    /**
     * The flag is set before the status change so a running runner stops; a completed task keeps
     * status 4, and an unknown key only triggers notifications.
     */
    public final synchronized void pauseTask(String key) {
        if (TextUtils.isEmpty(key)) return;
        AtomicBoolean flag = cancelFlags.get(key);
        if (flag != null) flag.set(true);
        DownloadTask task = tasks.get(key);
        if (task != null && task.status != 4) {
            task.status = 3;
            DownloadFiles.saveTask(this, task);
        }
        notifyProgress();
        updateForegroundNotification();
        scheduleUiRefresh();
    }

    public final synchronized void removeTask(String key) {
        if (TextUtils.isEmpty(key)) return;
        // Removing the flag as well as setting it means a later enqueue of the same key gets a
        // fresh one.
        AtomicBoolean flag = cancelFlags.remove(key);
        if (flag != null) flag.set(true);
        DownloadTask removed = tasks.remove(key);
        if (removed != null) {
            java.io.File dir = new java.io.File(PushDownloadHelper.taskDirectory(this, removed.record));
            if (dir.exists()) {
                java.io.File[] files = dir.listFiles();
                if (files != null) {
                    for (java.io.File file : files) file.delete();
                }
                dir.delete();
            }
        }
        notifyProgress();
        updateForegroundNotification();
        scheduleUiRefresh();
    }

    public final void scheduleUiRefresh() {
        mainHandler.post(new UiRunnable(this, 1));
    }

    // ============================================================
    // Service lifecycle
    // ============================================================

    @Override
    public final void onCreate() {
        super.onCreate();
        NotificationHelper.createDownloadChannel(this);
        // Calling startForeground here meets the foreground-start requirement as early as
        // possible.
        showNotification(0, getString(R.string.title_download));
        taskHelper = new MediaDownloader(this);
        loadTasksFromDisk();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        showNotification(0, getString(R.string.title_download));
        if (!loaded) loadTasksFromDisk();
        // A restarted sticky service receives a null intent, so actions are only read when one is
        // present.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if ("com.jalvovex.app.download.ENQUEUE".equals(action)) {
                String json = intent.getStringExtra("entity_json");
                if (!TextUtils.isEmpty(json)) {
                    DownloadRecord record = gson.fromJson(json, DownloadRecord.class);
                    if (record != null) {
                        synchronized (this) {
                            String key = record.key();
                            // An already known key, in any state, only triggers a progress update.
                            if (tasks.containsKey(key)) {
                                notifyProgress();
                                getString(R.string.download_already);
                            } else {
                                int size = tasks.size();
                                int vipLevel = 0;
                                try {
                                    vipLevel = SessionManager.getInstance().getVipLevel();
                                } catch (Exception ignored) {
                                }
                                // 任务总数上限随会员等级提高
                                int max = vipLevel >= 2 ? 5000 : vipLevel >= 1 ? 2000 : 500;
                                if (size >= max) {
                                    String overMax = getString(R.string.download_over_max);
                                    int level = 0;
                                    try {
                                        level = SessionManager.getInstance().getVipLevel();
                                    } catch (Exception ignored) {
                                    }
                                    overMax.replace("{MAX_TOTAL_TASK_COUNT}", String.valueOf(level >= 2 ? 5000 : level >= 1 ? 2000 : 500));
                                } else {
                                    DownloadTask task = new DownloadTask(record);
                                    // New tasks start as waiting (1) with a cleared flag and are
                                    // saved before the UI is told.
                                    task.status = 1;
                                    task.createdAt = System.currentTimeMillis();
                                    task.sortOrder = record.sortOrder;
                                    task.updatedAt = Math.max(record.updatedAt, record.savedAt);
                                    tasks.put(key, task);
                                    cancelFlags.put(key, new AtomicBoolean(false));
                                    executor.execute(new DispatchTask(this, record, 11));
                                    DownloadFiles.saveTask(this, task);
                                    scheduleUiRefresh();
                                    notifyProgress();
                                    getString(R.string.download_queued);
                                }
                            }
                        }
                    }
                }
            } else if ("com.jalvovex.app.download.PAUSE".equals(action)) {
                pauseTask(intent.getStringExtra("task_key"));
            } else if ("com.jalvovex.app.download.RESUME".equals(action)) {
                resumeTask(intent.getStringExtra("task_key"));
            } else if ("com.jalvovex.app.download.DELETE".equals(action)) {
                removeTask(intent.getStringExtra("task_key"));
            }
        }
        scheduleUiRefresh();
        updateForegroundNotification();
        // When nothing unfinished remains, the notification is removed; stopSelf(startId) stops
        // only if no newer start request has arrived.
        if (countUnfinished() == 0) {
            stopForeground(true);
            stopSelf(startId);
        }
        // START_STICKY asks the system to recreate the service after it is killed, redelivering no
        // intent.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        // Flags are set before shutdownNow so runners see cancellation in addition to the thread
        // interrupt.
        for (AtomicBoolean flag : cancelFlags.values()) flag.set(true);
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    // ============================================================
    // Helpers
    // ============================================================

    public final void startDownload(DownloadTask task) {
        // startNextTasks calls this while holding the service lock; set(false) clears whatever
        // flag is currently mapped for the key before the runner gets it.
        task.status = 2;
        DownloadRecord record = task.record;
        String key = record.key();
        AtomicBoolean cancel = cancelFlags.get(key);
        if (cancel == null) {
            cancel = new AtomicBoolean(false);
            cancelFlags.put(record.key(), cancel);
        }
        cancel.set(false);
        String taskKey = record.key();
        MultiTaskRunnable runner = new MultiTaskRunnable(this, task, cancel, taskKey);
        executor.execute(runner);
    }

    /**
     * Shows the first downloading task in map order; with none downloading but some unfinished, an
     * indeterminate generic bar; with none unfinished, it leaves the notification as it is.
     */
    public final void updateForegroundNotification() {
        DownloadTask active = null;
        for (DownloadTask task : tasks.values()) {
            if (task.status == 2) {
                active = task;
                break;
            }
        }
        if (active != null) {
            String title = active.record.getTitle();
            showNotification(active.progress, title);
        } else if (countUnfinished() > 0) {
            showNotification(0, getString(R.string.title_download));
        }
    }

    public final synchronized void startNextTasks() {
        // At least 1 even if the stored preference is 0 or negative; 2 when unset.
        int maxConcurrent = Math.max(1, PreferenceManager.getDefaultSharedPreferences(this)
                .getInt(getString(R.string.pref_download_active), 2));
        int active = 0;
        for (DownloadTask task : tasks.values()) {
            if (task.status == 2) active++;
        }
        if (active >= maxConcurrent) {
            updateForegroundNotification();
            return;
        }
        // Example: limit 2, one task downloading, then A(1), B(0), C(1): only A starts, so B and C
        // keep their states.
        for (DownloadTask task : tasks.values()) {
            if (active >= maxConcurrent) break;
            if (task.status == 0 || task.status == 1) {
                startDownload(task);
                active++;
            }
        }
        // Only waiting tasks are numbered from 1 in map order; in the example C gets 1, and B and
        // every other task get 0.
        int index = 1;
        for (DownloadTask task : tasks.values()) {
            if (task.status == 1) {
                task.queueIndex = index++;
            } else {
                task.queueIndex = 0;
            }
        }
        updateForegroundNotification();
        notifyProgress();
    }

    public final synchronized void loadTasksFromDisk() {
        if (loaded) return;
        loaded = true;
        ArrayList<File> files = DownloadFiles.listTaskFiles(this);
        java.util.Collections.sort(files, new TaskComparator(2));
        for (java.io.File file : files) {
            DownloadTask task = DownloadFiles.readTask(file);
            // Keys already in the map are skipped, so the first file per key in TaskComparator(2)
            // order wins.
            if (task == null || tasks.containsKey(task.record.key())) continue;
            tasks.put(task.record.key(), task);
            cancelFlags.put(task.record.key(), new AtomicBoolean(false));
        }
        notifyProgress();
    }

    public final void notifyProgress() {
        // Publishes the unfinished count to ProgressState before posting it, and separately posts
        // a UI update on the main thread.
        int unfinished = ProgressState.count = Math.max(0, countUnfinished());
        ProgressState.handler.post(new ProgressRunnable(unfinished));
        mainHandler.post(new UiRunnable(this, 0));
    }

    public final void showNotification(int progress, String text) {
        NotificationHelper.createDownloadChannel(this);
        Intent openIntent = new Intent(this, DownloadActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a DownloadActivity already on top, which then gets the
        // intent in onNewIntent.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Android 12 and later require pending intents to declare mutability.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, openIntent, flags);
        NotificationBuilder builder = new NotificationBuilder(this, "download_channel");
        builder.notification.icon = R.drawable.ic_download;
        builder.contentTitle = NotificationBuilder.limitLength(getString(R.string.title_download));
        builder.contentText = NotificationBuilder.limitLength(text);
        builder.addFlag(Notification.FLAG_ONGOING_EVENT);
        builder.addFlag(Notification.FLAG_ONLY_ALERT_ONCE);
        // Clamps to 0–100: 150 shows as 100, and 0 or less shows an indeterminate bar.
        int safeProgress = Math.max(0, Math.min(100, progress));
        builder.progressMax = 100;
        builder.progress = safeProgress;
        builder.progressIndeterminate = progress <= 0;
        builder.contentIntent = pendingIntent;
        Notification notification = builder.build();
        try {
            // If the Q-and-later path throws, the plain call is tried with the same id 71001; a
            // second failure is swallowed so a notification update never crashes the service.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                ForegroundCompat.startForeground(this, notification);
            } else {
                startForeground(71001, notification);
            }
        } catch (Exception e) {
            try {
                startForeground(71001, notification);
            } catch (Exception ignored) {
            }
        }
    }
}
