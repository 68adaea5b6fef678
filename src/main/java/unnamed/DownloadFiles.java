/*
 * Static helpers with no instance. Tasks are saved with the shared Gson as JSON files in each
 * record's download folder and found again by scanning the download root one level deep;
 * markCompleted refreshes a task's figures from what is on disk. The text helpers format sizes,
 * speeds and times with Locale.US, bindBadges sets a cover's badge and play mark,
 * loadSearchHistory reads the stored keywords, and toSystemConfig keeps four fields of the
 * initialize response.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvovex.app.R;
import com.jalvovex.app.entity.SystemConfig;
import com.jalvovex.app.network.model.InitializeResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Download task files and folders, size/speed/time texts, cover badges, the search history and
 * the kept part of the initialize response.
 */
public final class DownloadFiles {
    /**
     * One Gson serves all reads and writes; Gson instances are thread-safe.
     */
    public static final Gson gson = new Gson();

    private DownloadFiles() {
    }

    /**
     * Copies bu, abu, the welcome ad and the share content; the response's other fields are not
     * kept.
     */
    public static SystemConfig toSystemConfig(InitializeResponse response) {
        SystemConfig config = new SystemConfig();
        config.setBu(response.getBu());
        config.setAbu(response.getAbu());
        config.setWelcomeAd(response.getWelcomeAd());
        config.setShareContent(response.getShareContent());
        return config;
    }

    // ---- download tasks ----

    /**
     * A task is kept as JSON next to its files, as "key.task" in the record's download folder, so
     * deleting the folder deletes the task too.
     */
    public static File taskFile(Context context, DownloadRecord record) {
        return new File(PushDownloadHelper.getDownloadPath(context, record), record.key() + ".task");
    }

    /**
     * The task files of all download folders.
     */
    public static ArrayList<File> listTaskFiles(Context context) {
        ArrayList<File> result = new ArrayList<>();
        // Only direct subfolders of the download folder are searched, so task files lying in the
        // download folder itself, or deeper, are not found. listFiles gives null when the folder
        // is missing, and the list then comes back empty.
        File[] folders = new File(PushDownloadHelper.externalRoot(context), PushDownloadHelper.DOWNLOAD_DIR).listFiles();
        if (folders == null) return result;
        for (File folder : folders) {
            if (folder.isDirectory()) result.addAll(listFilesBySuffix(folder, ".task"));
        }
        return result;
    }

    /**
     * Writes through a temporary file, so a crash leaves the old task. The file time is set to the
     * task's creation, which TaskComparator reads as queue order.
     */
    public static void saveTask(Context context, DownloadTask task) {
        File file = taskFile(context, task.record);
        File dir = file.getParentFile();
        // If the folder is missing and cannot be created, the task is silently not saved.
        if (dir == null || !dir.exists() && !dir.mkdirs()) return;
        // The ".tmp" ending means listTaskFiles never mistakes a half-written file for a task.
        File temporary = new File(dir, file.getName() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(temporary), StandardCharsets.UTF_8)) {
            gson.toJson(task, writer);
        } catch (Exception e) {
            temporary.delete();
            return;
        }
        // The time is set only when the rename worked and createdAt is positive; otherwise the
        // file keeps the time it was written.
        if (temporary.renameTo(file) && task.createdAt > 0L) file.setLastModified(task.createdAt);
    }

    /**
     * null for a file that is unreadable or holds no record.
     */
    public static DownloadTask readTask(File file) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            DownloadTask task = gson.fromJson(reader, DownloadTask.class);
            // fromJson gives null for an empty file, and a syntax error lands in the catch, so a
            // damaged task reads as null instead of throwing.
            return task == null || task.record == null ? null : task;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Final figures of a finished task from its folder: the bytes on disk, and for photo and gif
     * albums the file count, for a video the playing time of its parts.
     */
    public static void markCompleted(DownloadTask task, File folder) {
        long bytes = folderSize(folder);
        // expectedBytes never drops. With 10 MB expected and 12 MB on disk, both become 12 MB;
        // with 15 MB expected, downloaded becomes 12 MB and expected stays 15 MB. An empty folder
        // changes neither.
        if (bytes > 0L) {
            task.downloadedBytes = bytes;
            task.expectedBytes = Math.max(task.expectedBytes, bytes);
        }
        if (!task.isMedia()) {
            // Type 3 counts .gif files and every other non-media type counts .jpg; a count of 0
            // leaves completedFiles as it was.
            int count = listFilesBySuffix(folder, task.record.type == 3 ? ".gif" : ".jpg").size();
            if (count > 0) task.completedFiles = count;
            return;
        }
        // The record's parts only: "name.mp4", or "name_1.mp4", "name_2.mp4"... (MediaDownloader).
        String fileName = task.record.getFileName();
        if (fileName == null || fileName.isEmpty()) fileName = task.record.id + ".mp4";
        int dot = fileName.lastIndexOf('.');
        // Example: "clip.mp4" gives base "clip" and extension ".mp4", so "clip.mp4" and
        // "clip_1.mp4" are measured and "other.mp4" is skipped. A name whose only dot comes first
        // keeps the whole name as base and an empty extension, which lists every file.
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String extension = dot > 0 ? fileName.substring(dot) : "";
        long duration = 0L;
        for (File part : listFilesBySuffix(folder, extension)) {
            String name = part.getName();
            if (!name.equals(fileName) && !name.startsWith(base + "_")) continue;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(part.getAbsolutePath());
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A part that cannot be read throws into the empty catch and adds nothing; the
                // other parts still count.
                duration += Checks.parseLong(value);
            } catch (Exception ignored) {
            } finally {
                try {
                    // release runs in finally, so each retriever is freed whether or not its part
                    // could be read.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        // A total of 0 keeps the record's previous duration.
        if (duration > 0L) task.record.durationMs = duration;
    }

    // ---- files ----

    /**
     * The files in dir whose names end with suffix (any case), by name; empty when dir is missing.
     */
    public static ArrayList<File> listFilesBySuffix(File dir, String suffix) {
        ArrayList<File> result = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return result;
        // Locale.US keeps the lowercasing the same on every device; some locales map letters
        // differently.
        String lower = suffix.toLowerCase(Locale.US);
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(lower)) result.add(file);
        }
        // Plain String order, which is case-sensitive: "a_10" sorts before "a_2".
        result.sort((a, b) -> a.getName().compareTo(b.getName()));
        return result;
    }

    /**
     * Bytes of a file, or of all files below a folder.
     */
    public static long folderSize(File file) {
        if (file == null || !file.exists()) return 0L;
        // Directories are summed recursively, and length() gives 0 for a file that vanished in the
        // meantime.
        if (file.isFile()) return file.length();
        long total = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) total += folderSize(child);
        }
        return total;
    }

    // ---- texts ----

    /**
     * 1024-based: "512 B", "1.5 KB", "20.0 MB", "1.25 GB".
     */
    public static String formatSize(long bytes) {
        // Negative input prints "0 B"; 1023 gives "1023 B", 1024 gives "1.0 KB" and 1536 gives
        // "1.5 KB". Locale.US keeps the decimal point a dot.
        if (bytes < 1024L) return Math.max(0L, bytes) + " B";
        if (bytes < 1024L * 1024L) return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
        if (bytes < 1024L * 1024L * 1024L) return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
        return String.format(Locale.US, "%.2f GB", bytes / (1024.0 * 1024.0 * 1024.0));
    }

    public static String formatSpeed(long bytesPerSecond) {
        return formatSize(bytesPerSecond) + "/s";
    }

    /**
     * Seconds as "m:ss", or "h:mm:ss" from one hour: 65 gives "1:05", 3725 gives "1:02:05".
     */
    public static String formatEta(long seconds) {
        // Negative input clamps to 0, giving "0:00". Minutes are not padded when there are no
        // hours, so 605 gives "10:05".
        long s = Math.max(0L, seconds);
        long hours = s / 3600L;
        long minutes = s % 3600L / 60L;
        long secs = s % 60L;
        if (hours > 0L) return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    // ---- badges ----

    /**
     * The corner badge of a cover: VIP first (vip > 0 or flag 5), else flag 1 hot, 2 debut, 3
     * collection, 4 online; any other flag hides it. The play mark shows on videos.
     */
    public static void bindBadges(TextView badge, View play, int vip, int flag, boolean video) {
        // The play mark is set before the badge null check, so it still updates when no badge view
        // is given.
        if (play != null) play.setVisibility(video ? View.VISIBLE : View.GONE);
        if (badge == null) return;
        int text;
        int background;
        // VIP wins over every flag: vip 1 with flag 1 shows VIP, not hot.
        if (vip > 0 || flag == 5) {
            text = R.string.poster_badge_vip;
            background = R.drawable.bg_poster_badge_vip;
        } else if (flag == 1) {
            text = R.string.poster_badge_hot;
            background = R.drawable.bg_poster_badge_hot;
        } else if (flag == 2) {
            text = R.string.poster_badge_debut;
            background = R.drawable.bg_poster_badge_debut;
        } else if (flag == 3) {
            text = R.string.poster_badge_collect;
            background = R.drawable.bg_poster_badge_collect;
        } else if (flag == 4) {
            text = R.string.poster_badge_online;
            background = R.drawable.bg_poster_badge_online;
        } else {
            badge.setVisibility(View.GONE);
            return;
        }
        badge.setText(text);
        badge.setBackgroundResource(background);
        badge.setVisibility(View.VISIBLE);
    }

    public static void applyBadges(TextView badge, View play, int vip, int flag, boolean video) {
        bindBadges(badge, play, vip, flag, video);
    }

    // ---- search history ----

    /**
     * Newest first, as SearchActivity stores it: comma-joined under "history" in "searchkeywords".
     */
    public static ArrayList<String> loadSearchHistory(Context context) {
        String raw = context.getSharedPreferences("searchkeywords", Context.MODE_PRIVATE).getString("history", "");
        ArrayList<String> result = new ArrayList<>();
        // An empty value splits into one empty entry, which is skipped, giving an empty list. A
        // duplicate keeps its first, newest place, so "a, b,a" gives [a, b].
        for (String entry : (raw == null ? "" : raw).split(",")) {
            String keyword = entry.trim();
            if (!keyword.isEmpty() && !result.contains(keyword)) result.add(keyword);
        }
        return result;
    }
}
