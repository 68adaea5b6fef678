/*
 * Plain data holder for one queued download; its fields are public and are read and written
 * directly, with no getters except the three small ones below.
 */
package unnamed;

/**
 * One download as queued by the detail page: sent to DownloadService as JSON ("entity_json") and
 * kept inside its DownloadTask file.
 */
public final class DownloadRecord {
    public long id;
    public String name;
    /** Cover image URL; DispatchTask 11 saves it as thumbPath. */
    public String url;
    public String thumbPath;
    public String userId;
    /** 0 photos, 1 video, 2 series, 3 gif. */
    public int type;
    /** Quality (hd) level of photos and gifs. */
    public int categoryId;
    public int status;
    public int source;
    public int fileCount;
    public String directory;
    public String fileName;
    /** Series episode index. */
    public int videoCategoryId;
    public long videoId;
    public int vd;
    public long expectedSize;
    public int videoPartCount;
    public int pendingFiles;
    public long durationMs;
    public long sortOrder;
    public long updatedAt;
    public long savedAt;

    /** One task per album, and per episode and definition for videos. */
    public final String key() {
        // The four fields are joined by underscores: id 42, type 1, episode 3 and vd 2 give
        // "42_1_3_2", so two records with the same four values share a key.
        return id + "_" + type + "_" + videoCategoryId + "_" + vd;
    }

    public final String getTitle() {
        return name;
    }

    public final String getFileName() {
        return fileName;
    }

    /** Drops the counts of a failed run, so the next run takes them again. */
    public final void reset() {
        // Only these two counters return to zero; id, type, episode and vd stay, so key() still
        // names the same task afterwards.
        videoPartCount = 0;
        pendingFiles = 0;
    }
}
