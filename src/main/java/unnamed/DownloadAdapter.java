/*
 * Binds DownloadTask rows from items to list rows in one of two layouts chosen by completedMode.
 * Finished tasks show duration or file count, finish time and a play/open action. Unfinished tasks
 * show a progress bar, counts, speed or remaining time, and a start, resume or pause action chosen
 * from the task status. selectMode swaps each row's more button for a checkbox whose checked state
 * comes from selectedKeys by record key. Clicks go to RowClickListener instances tagged 0 for the
 * row, 1 for the finished-row action and 2 for the unfinished-row action.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvovex.app.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

public final class DownloadAdapter extends RecyclerAdapter {
    public boolean completedMode;
    public DownloadListener listener;
    public boolean selectMode;
    public final ArrayList items = new ArrayList();
    public final HashSet selectedKeys = new HashSet();

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        String statusText;
        DownloadViewHolder downloadViewHolder = (DownloadViewHolder) holder;
        DownloadTask task = (DownloadTask) items.get(position);
        TextView timeView = downloadViewHolder.timeView;
        TextView countView = downloadViewHolder.countView;
        TextView actionView = downloadViewHolder.actionView;
        ProgressBar progressBar = downloadViewHolder.progressBar;
        ImageView actionIcon = downloadViewHolder.actionIcon;
        DownloadAdapter adapter = downloadViewHolder.adapter;
        CheckBox checkBox = downloadViewHolder.checkBox;
        downloadViewHolder.titleView.setText(task.record.getTitle());
        // Record type 1 maps to video, 2 to series and 3 to gif; any other value, including 0,
        // falls through to album.
        downloadViewHolder.typeView.setText(task.record.type == 1 ? downloadViewHolder.itemView.getContext().getString(R.string.detail_type_video) : (task.record.type == 2 ? downloadViewHolder.itemView.getContext().getString(R.string.detail_type_series) : (task.record.type == 3 ? downloadViewHolder.itemView.getContext().getString(R.string.detail_type_gif) : downloadViewHolder.itemView.getContext().getString(R.string.detail_type_album))));
        StringUtils.loadThumbnail(downloadViewHolder.thumbView, task.record.thumbPath);
        // The checkbox and the more button are never shown together.
        checkBox.setVisibility(adapter.selectMode ? View.VISIBLE : View.GONE);
        downloadViewHolder.moreButton.setVisibility(adapter.selectMode ? View.GONE : View.VISIBLE);
        // The old listener is detached before setChecked, so restoring the checked state on a
        // recycled row does not fire the listener bound for the task shown there before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(adapter.selectedKeys.contains(task.record.key()));
        checkBox.setOnCheckedChangeListener(new CheckChangeListener(downloadViewHolder, task));
        downloadViewHolder.itemView.setOnClickListener(new RowClickListener(downloadViewHolder, task, 0));
        // The dash stays as the fallback when finishedAt is not positive or when no remaining time
        // can be worked out.
        String timeText = "--";
        if (adapter.completedMode) {
            progressBar.setVisibility(View.GONE);
            // The task's file path is only read when a non-media task has no positive count and
            // the count is taken from disk.
            File taskFile = new File(PushDownloadHelper.resolveTaskFile(downloadViewHolder.itemView.getContext(), task.record));
            if (task.isMedia()) {
                long durationMs = task.record.durationMs;
                String durationText;
                if (durationMs <= 0L) {
                    durationText = "--";
                } else {
                    // Rounds to the nearest second with a floor of one second. For example,
                    // 3,725,400 ms gives 3725 s, shown as "1:02:05"; 59,499 ms gives "0:59"; 400
                    // ms rounds to 0 and is raised to "0:01".
                    long seconds = Math.max(1L, (durationMs + 500L) / 1000L);
                    long hours = seconds / 3600L;
                    long minutes = seconds % 3600L / 60L;
                    long secs = seconds % 60L;
                    if (hours > 0L) {
                        durationText = String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, secs);
                    } else {
                        durationText = String.format(Locale.CHINA, "%d:%02d", minutes, secs);
                    }
                }
                // The full string goes to styleText along with the duration substring.
                countView.setText(downloadViewHolder.styleText(downloadViewHolder.itemView.getContext().getString(R.string.download_done_duration, durationText), durationText));
            } else {
                // Takes the largest of the three counts. Only when all are zero or negative does
                // it count .gif files (type 3) or .jpg files (type 0) on disk; other types show 0.
                int fileCount = Math.max(Math.max(task.totalCount, task.record.fileCount), task.completedFiles);
                if (fileCount <= 0) {
                    if (task.record.type == 3) {
                        fileCount = DownloadFiles.listFilesBySuffix(taskFile, ".gif").size();
                    } else if (task.record.type == 0) {
                        fileCount = DownloadFiles.listFilesBySuffix(taskFile, ".jpg").size();
                    } else {
                        fileCount = 0;
                    }
                }
                String countText = String.valueOf(fileCount);
                countView.setText(downloadViewHolder.styleText(downloadViewHolder.itemView.getContext().getString(R.string.download_done_count, fileCount), countText));
            }
            long finishedAt = task.finishedAt;
            // Finished today or yesterday shows the clock time, otherwise the month and day
            if (finishedAt > 0L) {
                long now = System.currentTimeMillis();
                DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                // Both instants are formatted as calendar-day strings in the default time zone, so
                // the match is by date, not by a 24-hour window from now.
                String today = dayFormat.format(new Date(now));
                String finishedDay = dayFormat.format(new Date(finishedAt));
                if (today.equals(finishedDay)) {
                    timeText = "\u4eca\u5929 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(finishedAt));
                } else if (dayFormat.format(new Date(now - 86400000L)).equals(finishedDay)) {
                    timeText = "\u6628\u5929 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(finishedAt));
                } else {
                    timeText = new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(finishedAt));
                }
            }
            timeView.setText(downloadViewHolder.itemView.getContext().getString(R.string.download_done_time, timeText));
            // Finished rows get the gold play icon, muted action text and a tag 1 listener.
            actionIcon.setBackgroundResource(R.drawable.bg_dl_act_done);
            actionIcon.setImageResource(R.drawable.ic_dl_play_gold);
            actionView.setText(task.isMedia() ? R.string.download_play : R.string.download_open);
            actionView.setTextColor(ContextCompat.getColor(downloadViewHolder.itemView.getContext(), R.color.text_muted));
            actionIcon.setOnClickListener(new RowClickListener(downloadViewHolder, task, 1));
            // The early return skips the gold text color and the tag 2 listener applied at the end
            // to unfinished rows.
            return;
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(task.progress);
            // Only status 2 draws the bar at full opacity; every other unfinished status dims it
            // to 0.55.
            progressBar.setAlpha(task.status == 2 ? 1.0f : 0.55f);
            boolean isMedia = task.isMedia();
            int state = task.status;
            // Status 0 or 1 is shown as waiting, 3 or 5 as paused with a resume action, and any
            // other status, including 2, as active with a pause action.
            if (state == 1 || state == 0) {
                if (!isMedia) {
                    int total = Math.max(task.totalCount, task.record.fileCount);
                    if (total > 0) {
                        countView.setText(downloadViewHolder.itemView.getContext().getString(R.string.download_waiting_count, total));
                    } else {
                        countView.setText(R.string.download_waiting);
                    }
                } else {
                    countView.setText(R.string.download_waiting);
                }
                // A queue index below 1 is shown as position 1.
                int queuePosition = Math.max(1, task.queueIndex);
                timeView.setText(downloadViewHolder.itemView.getContext().getString(R.string.download_queue_pos, queuePosition));
                actionIcon.setBackgroundResource(R.drawable.bg_dl_act);
                actionIcon.setImageResource(R.drawable.ic_dl_play);
                actionView.setText(R.string.download_start);
            } else if (state == 3 || state == 5) {
                String percent = String.valueOf(task.progress);
                if (!isMedia) {
                    // done is clamped to 0..total when a total is known. shownTotal is never below
                    // done, and the printed total is at least 1. For example, totalCount 0,
                    // fileCount 10 and completedFiles 12 give 10/10; all zeros give 0/1.
                    int total = Math.max(task.totalCount, task.record.fileCount);
                    int done = Math.max(0, task.completedFiles);
                    if (total > 0) {
                        done = Math.min(done, total);
                    }
                    int shownTotal = Math.max(done, Math.max(task.totalCount, task.record.fileCount));
                    countView.setText(downloadViewHolder.styleText(downloadViewHolder.itemView.getContext().getString(R.string.download_progress_count, task.progress, done, Math.max(1, shownTotal)), percent + "%"));
                } else {
                    countView.setText(downloadViewHolder.styleText(PlayerSettings.appendSuffix(percent, "%"), percent + "%"));
                }
                // A non-empty task message replaces the generic paused text.
                if (TextUtils.isEmpty(task.message)) {
                    statusText = downloadViewHolder.itemView.getContext().getString(R.string.download_paused);
                } else {
                    statusText = task.message;
                }
                timeView.setText(statusText);
                actionIcon.setBackgroundResource(R.drawable.bg_dl_act);
                actionIcon.setImageResource(R.drawable.ic_dl_play);
                actionView.setText(R.string.download_resume);
            } else {
                String percent = String.valueOf(task.progress);
                if (!isMedia) {
                    int total = Math.max(task.totalCount, task.record.fileCount);
                    int done = Math.max(0, task.completedFiles);
                    if (total > 0) {
                        done = Math.min(done, total);
                    }
                    int shownTotal = Math.max(done, Math.max(task.totalCount, task.record.fileCount));
                    String speedText = DownloadFiles.formatSpeed(task.speed);
                    countView.setText(downloadViewHolder.styleText(downloadViewHolder.itemView.getContext().getString(R.string.download_progress_speed, task.progress, speedText), percent + "%"));
                    // etaMs is rounded to whole seconds with a floor of 1. When it is not
                    // positive, the dash is used instead.
                    timeView.setText(downloadViewHolder.itemView.getContext().getString(R.string.download_count_eta, done, Math.max(1, shownTotal),
                            task.etaMs > 0L ? DownloadFiles.formatEta(Math.max(1L, (task.etaMs + 500L) / 1000L)) : timeText));
                } else {
                    String speedText = DownloadFiles.formatSpeed(task.speed);
                    countView.setText(downloadViewHolder.styleText(downloadViewHolder.itemView.getContext().getString(R.string.download_progress_speed, task.progress, speedText), percent + "%"));
                    // Remaining bytes are clamped at zero, so a download that has passed its
                    // expected size shows the dash.
                    long remainingBytes = Math.max(0L, task.expectedBytes - task.downloadedBytes);
                    if (task.speed > 0L && remainingBytes > 0L) {
                        // Remaining bytes are divided by speed with a floor of 1; for example,
                        // 5,000,000 remaining at speed 1,000,000 gives 5. The guard on speed also
                        // prevents a division by zero.
                        timeText = DownloadFiles.formatEta(Math.max(1L, remainingBytes / task.speed));
                    }
                    timeView.setText(downloadViewHolder.itemView.getContext().getString(R.string.download_eta_only, timeText));
                }
                actionIcon.setBackgroundResource(R.drawable.bg_dl_act);
                actionIcon.setImageResource(R.drawable.ic_dl_pause);
                actionView.setText(R.string.download_pause);
            }
        }
        // Reached only by unfinished rows. Every waiting, paused or active row gets gold action
        // text and a tag 2 listener.
        actionView.setTextColor(ContextCompat.getColor(downloadViewHolder.itemView.getContext(), R.color.gold));
        actionIcon.setOnClickListener(new RowClickListener(downloadViewHolder, task, 2));
    }

    /**
     * Rebinds every row so that checkbox visibility and checked states pick up changes to
     * selectMode or selectedKeys.
     */
    public final void refreshSelection() {
        notifyDataSetChanged();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new DownloadViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_row, parent, false));
    }
}
