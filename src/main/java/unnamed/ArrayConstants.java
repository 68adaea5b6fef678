package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvovex.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Download task files and folders, size/speed/time texts, cover badges and the search history.
 */
public final class ArrayConstants {
    private ArrayConstants() {
    }

    // ---- files ----

    /**
     * One JSON file per download task lives here.
     */
    public static File taskDir(Context context) {
        return new File(context.getFilesDir(), "download_tasks");
    }

    public static ArrayList<File> listTaskFiles(Context context) {
        return listFilesBySuffix(taskDir(context), ".json");
    }

    /**
     * The files in dir whose names end with suffix (any case), by name; empty when dir is missing.
     */
    public static ArrayList<File> listFilesBySuffix(File dir, String suffix) {
        ArrayList<File> result = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return result;
        String lower = suffix.toLowerCase(Locale.US);
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(lower)) result.add(file);
        }
        result.sort((a, b) -> a.getName().compareTo(b.getName()));
        return result;
    }

    /**
     * Bytes of a file, or of all files below a folder.
     */
    public static long folderSize(File file) {
        if (file == null || !file.exists()) return 0L;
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
        if (play != null) play.setVisibility(video ? View.VISIBLE : View.GONE);
        if (badge == null) return;
        int text;
        int background;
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
        for (String entry : (raw == null ? "" : raw).split(",")) {
            String keyword = entry.trim();
            if (!keyword.isEmpty() && !result.contains(keyword)) result.add(keyword);
        }
        return result;
    }
}
