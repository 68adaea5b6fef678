/*
 * Downloads a record's media into a per-record folder, either as one or more video parts or as a
 * photo or GIF album of numbered image files. Before every file, each loop checks the shared
 * cancel flag and the wifi-only setting. It then streams the file through downloadToFile into a
 * ".tmp" sibling and renames it into place after the transfer. Files already present are skipped,
 * which lets a rerun pick up where an earlier one stopped, and progress goes both to the listener
 * and into the DownloadTask's counters. A cancel seen between files and a failed download come
 * back as DownloadResult values. HTTP errors, the wifi check and a cancel in the middle of a file
 * surface as exceptions.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalvovex.app.R;
import com.jalvovex.app.download.DownloadService;
import com.jalvovex.app.entity.Album;
import com.jalvovex.app.entity.Gif;
import com.jalvovex.app.entity.Photo;
import com.jalvovex.app.entity.Video;
import com.jalvovex.app.player.MediaPlayRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class MediaDownloader {

    public final Context context;
    public final MediaPlayRepository mediaRepository;
    public final WebApiClient webClient;
    public final OkHttpClient httpClient;

    /**
     * Keeps the application context rather than the service, and reuses the OkHttpClient held by
     * ApiClients.
     */
    public MediaDownloader(DownloadService service) {
        context = service.getApplicationContext();
        httpClient = ApiClients.getInstance().httpClient;
        mediaRepository = new MediaPlayRepository(context);
        webClient = new WebApiClient(context, 0);
    }

    public final DownloadResult downloadVideoAlbum(DownloadTask task, AtomicBoolean cancelled, DownloadProgressListener progress)
            throws IOException, InterruptedException {
        DownloadRecord record = task.record;
        Video video;
        // Type 2 records take their parts from the local repository; any other type takes them
        // from a fresh album-detail request.
        if (record.type == 2) {
            ArrayList<Video> allLoaded = mediaRepository.loadVideos(record.videoCategoryId, record.id);
            int index = 0;
            while (index < allLoaded.size()) {
                Video item = allLoaded.get(index);
                // Because && binds tighter than ||, a video matches by id when record.videoId is
                // positive, and by vd in any case.
                if (item != null && (record.videoId > 0 && item.getId() == record.videoId || item.getVd() == record.vd)) {
                    break;
                }
                index++;
            }
            // Fall back to the first entry when no match was found.
            if (index >= allLoaded.size()) {
                index = 0;
            }
            video = mediaRepository.prepareVideo(context, allLoaded, index);
        } else {
            Album detail = webClient.fetchAlbumDetail(1, record.id, 1);
            List<Video> downloads = detail.getVideoList4Down();
            int index = 0;
            while (index < downloads.size()) {
                Video item = downloads.get(index);
                if (item != null && item.getVd() == record.vd) {
                    break;
                }
                index++;
            }
            if (index >= downloads.size()) {
                index = 0;
            }
            video = mediaRepository.prepareVideo(context, downloads, index);
        }
        // A null media list is treated like an empty one and ends with the URL-failure message.
        ArrayList<String> urls = video.getMediaFileList() == null ? new ArrayList() : video.getMediaFileList();
        if (urls.isEmpty()) {
            return new DownloadResult(context.getString(R.string.download_url_failed), false, false);
        }
        File directory = new File(PushDownloadHelper.getDownloadPath(context, record));
        // A failing mkdirs is reported with the storage-full message.
        if (!directory.exists() && !directory.mkdirs()) {
            return new DownloadResult(context.getString(R.string.download_storage_full), false, false);
        }
        String fileName = record.getFileName();
        // Without a stored name, one is built from record.id and ".mp4".
        if (TextUtils.isEmpty(fileName)) {
            fileName = PlayerSettings.appendLong(new StringBuilder(), record.id, ".mp4");
        }
        // Each URL is one part, so totalCount and videoPartCount both take the part count.
        task.totalCount = urls.size();
        record.videoPartCount = urls.size();
        long downloadedBefore = 0L;
        for (int index = 0; index < urls.size(); index++) {
            if (cancelled.get()) {
                return new DownloadResult("", false, true);
            }
            checkWifiPolicy();
            File output;
            if (urls.size() <= 1) {
                output = new File(directory, fileName);
            } else {
                // Multi-part videos get a "_<part>" suffix before the extension.
                int dotIndex = fileName.lastIndexOf('.');
                // For example, part index 1 of "clip.mp4" becomes "clip_2.mp4". A name without a
                // dot, or whose only dot is its first character, keeps the whole name as its base
                // and gets no extension.
                String baseName = dotIndex > 0 ? fileName.substring(0, dotIndex) : fileName;
                String suffix = dotIndex > 0 ? fileName.substring(dotIndex) : "";
                output = new File(directory, new StringBuilder(baseName).append("_").append(index + 1).append(suffix).toString());
            }
            // A part already on disk is kept when it looks complete. A single file with a known
            // expectedSize must reach that size; otherwise more than 1024 bytes suffice. With
            // expectedSize 5000000, a 4999999-byte file is fetched again, while a 5000000-byte
            // file is counted and skipped.
            if (output.exists() && output.length() > 0 && ((record.expectedSize <= 0 || urls.size() > 1) ? output.length() > 1024 : output.length() >= record.expectedSize)) {
                downloadedBefore += output.length();
                task.completedFiles = index + 1;
                continue;
            }
            // Resume is on for video parts, so a ".tmp" left by an interrupted run continues from
            // its current length.
            File temporary = new File(output.getAbsolutePath() + ".tmp");
            // baseline is the byte total of the earlier parts. It is handed to the progress
            // adapter together with this part's index.
            long baseline = downloadedBefore;
            boolean downloaded = downloadToFile(urls.get(index), temporary, true, cancelled, new VideoProgressAdapter(urls, task, baseline, index, progress));
            if (cancelled.get()) {
                return new DownloadResult("", false, true);
            }
            if (!downloaded) {
                return new DownloadResult(context.getString(R.string.download_failed), false, false);
            }
            // renameTo is not guaranteed to replace an existing file, so any stale output is
            // removed first.
            if (output.exists()) {
                output.delete();
            }
            if (!temporary.renameTo(output)) {
                return new DownloadResult(context.getString(R.string.download_failed), false, false);
            }
            // Counts the renamed file's real size, which includes bytes resumed from an earlier
            // run.
            downloadedBefore = baseline + output.length();
            task.completedFiles = index + 1;
            task.downloadedBytes = downloadedBefore;
            // expectedBytes is raised but never lowered, so the reported total does not fall below
            // the bytes downloaded.
            task.expectedBytes = Math.max(task.expectedBytes, downloadedBefore);
        }
        // A closing 100% report is sent whenever the loop completes, including when every part was
        // skipped.
        progress.onProgress(100, downloadedBefore, Math.max(task.expectedBytes, downloadedBefore), urls.size(), urls.size());
        return new DownloadResult("", true, false);
    }

    public final DownloadResult downloadPhotoAlbum(DownloadTask task, AtomicBoolean cancelled, DownloadProgressListener progress)
            throws IOException, InterruptedException {
        DownloadRecord record = task.record;
        // Only non-null photos with a non-empty thumbnail URL are kept, and each is saved as
        // ".jpg".
        List<Photo> photos = mediaRepository.loadPhotos(record.categoryId, record.id);
        ArrayList<String> urls = new ArrayList<>();
        for (Photo photo : photos) {
            if (photo != null && !TextUtils.isEmpty(photo.getThumbpicurl())) {
                urls.add(photo.getThumbpicurl());
            }
        }
        return downloadImages(task, urls, ".jpg", cancelled, progress);
    }

    public final DownloadResult downloadGifs(DownloadTask task, AtomicBoolean cancelled, DownloadProgressListener progress)
            throws IOException, InterruptedException {
        DownloadRecord record = task.record;
        // A null GIF list yields no URLs, and downloadImages then returns the URL-failure result.
        Album detail = webClient.fetchAlbumDetail(3, record.id, record.categoryId);
        ArrayList<String> urls = new ArrayList<>();
        if (detail.getGifList() != null) {
            for (Gif gif : detail.getGifList()) {
                if (gif != null && !TextUtils.isEmpty(gif.getVideoUrl())) {
                    urls.add(gif.getVideoUrl());
                }
            }
        }
        return downloadImages(task, urls, ".gif", cancelled, progress);
    }

    public final DownloadResult downloadImages(DownloadTask task, ArrayList<String> urls, String extension, AtomicBoolean cancelled, DownloadProgressListener progress)
            throws IOException, InterruptedException {
        if (urls.isEmpty()) {
            return new DownloadResult(context.getString(R.string.download_url_failed), false, false);
        }
        DownloadRecord record = task.record;
        String destination = PushDownloadHelper.getDownloadPath(context, record);
        File directory = new File(destination);
        if (!directory.exists() && !directory.mkdirs()) {
            return new DownloadResult(context.getString(R.string.download_storage_full), false, false);
        }
        int existingCount = DownloadFiles.listFilesBySuffix(directory, extension).size();
        // Continue from the last existing file, checking it again.
        int startIndex = existingCount > 0 ? Math.max(0, existingCount - 1) : 0;
        task.totalCount = urls.size();
        record.pendingFiles = urls.size();
        long expectedTotal = task.expectedBytes;
        if (record.expectedSize > 0) {
            expectedTotal = Math.max(expectedTotal, record.expectedSize);
        }
        task.expectedBytes = expectedTotal;
        // Progress bytes start from the folder's current size, so files kept from earlier runs
        // count toward the total.
        long downloadedBytes = DownloadFiles.folderSize(directory);
        for (int index = startIndex; index < urls.size(); index++) {
            if (cancelled.get()) {
                return new DownloadResult("", false, true);
            }
            checkWifiPolicy();
            // Names are the zero-padded index plus the extension, so index 7 with ".gif" gives
            // "0007.gif".
            String targetName = String.format(Locale.US, "%04d%s", index, extension);
            File targetFile = new File(directory, targetName);
            // With five ".jpg" files present, the loop starts at index 4. A non-empty 0004.jpg is
            // skipped, while an empty one is fetched again, and only indices below existingCount
            // can be skipped.
            if (targetFile.exists() && targetFile.length() > 0 && index < existingCount) {
                task.completedFiles = index + 1;
                continue;
            }
            File temporary = new File(targetFile.getAbsolutePath() + ".tmp");
            long[] cursor = new long[]{0L};
            long startedAt = System.currentTimeMillis();
            long baseline = downloadedBytes;
            // Resume is off for images, so downloadToFile truncates any leftover ".tmp" and writes
            // it from the start.
            boolean downloaded = downloadToFile(urls.get(index), temporary, false, cancelled, new ImageProgressAdapter(cursor, index, urls, progress, baseline, task));
            if (cancelled.get()) {
                return new DownloadResult("", false, true);
            }
            if (!downloaded) {
                return new DownloadResult(context.getString(R.string.download_failed), false, false);
            }
            if (targetFile.exists()) {
                targetFile.delete();
            }
            if (!temporary.renameTo(targetFile)) {
                return new DownloadResult(context.getString(R.string.download_failed), false, false);
            }
            PushDownloadHelper.refreshMediaState(context);
            // Copy the finished image into the shared gallery when that setting is on.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_download_gallery), false) && targetFile.isFile() && targetFile.length() > 0) {
                String normalizedName = targetFile.getName().toLowerCase(Locale.US);
                String mimeType = null;
                if (normalizedName.endsWith(".jpg") || normalizedName.endsWith(".jpeg")) {
                    mimeType = "image/jpeg";
                } else if (normalizedName.endsWith(".png")) {
                    mimeType = "image/png";
                } else if (normalizedName.endsWith(".gif")) {
                    mimeType = "image/gif";
                } else if (normalizedName.endsWith(".webp")) {
                    mimeType = "image/webp";
                }
                if (mimeType != null) {
                    try {
                        ContentResolver resolver = context.getContentResolver();
                        ContentValues values = new ContentValues();
                        // The gallery name joins the folder name and the file name, so folder "42"
                        // and "0003.jpg" give "42_0003.jpg".
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, targetFile.getParentFile() == null ? targetFile.getName() : targetFile.getParentFile().getName() + "_" + targetFile.getName());
                        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // From Android Q, the row is placed in a fixed subfolder of Pictures
                            // and marked pending, which hides it from other apps until IS_PENDING
                            // is cleared below.
                            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/PhotoKeeper");
                            values.put(MediaStore.Images.Media.IS_PENDING, 1);
                        }
                        Uri itemUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        if (itemUri != null) {
                            boolean copied = false;
                            try (FileInputStream inputStream = new FileInputStream(targetFile); OutputStream outputStream = resolver.openOutputStream(itemUri)) {
                                // A row without an output stream is deleted, so no empty entry
                                // remains.
                                if (outputStream == null) {
                                    resolver.delete(itemUri, null, null);
                                } else {
                                    byte[] buffer = new byte[8192];
                                    int bytesRead;
                                    while ((bytesRead = inputStream.read(buffer)) >= 0) {
                                        outputStream.write(buffer, 0, bytesRead);
                                    }
                                    copied = true;
                                }
                            } catch (IOException e) {
                                // A failed copy drops its row too, so no pending partial entry stays.
                                resolver.delete(itemUri, null, null);
                            }
                            // The pending flag is cleared only after a full copy; on older
                            // releases the row was never marked pending.
                            if (copied && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                values.clear();
                                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                                resolver.update(itemUri, values, null, null);
                            }
                        }
                    } catch (Exception ignored) {
                        targetFile.getName();
                    }
                }
            }
            // The estimate assumes every remaining file takes as long as this one. 2000 ms with 10
            // URLs at index 3 gives 2000 × 6 = 12000 ms, and the 1 ms floor keeps a very fast file
            // from estimating zero while files remain.
            long elapsed = Math.max(1L, System.currentTimeMillis() - startedAt);
            task.etaMs = elapsed * Math.max(0, urls.size() - (index + 1));
            downloadedBytes += targetFile.length();
            task.completedFiles = index + 1;
            task.downloadedBytes = downloadedBytes;
            // For example, the third of eight files gives round(300 / 8) = round(37.5) = 38
            // percent.
            int percentage = Math.round((index + 1) * 100f / urls.size());
            progress.onProgress(percentage, downloadedBytes, Math.max(task.expectedBytes, downloadedBytes), index + 1, urls.size());
        }
        progress.onProgress(100, downloadedBytes, Math.max(task.expectedBytes, downloadedBytes), urls.size(), urls.size());
        return new DownloadResult("", true, false);
    }

    /**
     * Streams downloadUrl into target and returns false when there is no body. With resume and an
     * existing target, it requests only the bytes after its length and writes from there (from
     * the start when the server sends the whole file). A non-2xx status throws IOException, except
     * a 416 that shows the target already complete. Cancellation throws InterruptedException and
     * keeps what was already written.
     */
    public final boolean downloadToFile(String downloadUrl, File target, boolean resume, AtomicBoolean cancelled, ByteProgressCallback progress)
            throws IOException, InterruptedException {
        long offset = 0;
        if (resume && target.exists()) {
            offset = target.length();
        }
        Request.Builder requestBuilder = new Request.Builder().url(downloadUrl);
        // Only a non-empty existing target asks for a range. With a 1000-byte target,
        // "bytes=1000-" requests everything from the 1001st byte.
        if (offset > 0) {
            requestBuilder.header("Range", "bytes=" + offset + "-");
        }
        try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
            // A range from the end of a complete file is unsatisfiable (416, "bytes */<length>"):
            // the file was whole already, e.g. cancelled after its last write.
            if (offset > 0 && response.code() == 416 && ("bytes */" + offset).equals(response.header("Content-Range"))) {
                return true;
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            if (body == null) {
                return false;
            }
            // A server that ignores Range answers 200 with the whole file, written from the start.
            if (offset > 0 && response.code() != 206) {
                offset = 0;
            }
            long contentLength = body.contentLength();
            // An unknown length (-1 or 0) is reported as -1. Otherwise the total includes the
            // bytes already on disk, so offset 1000 plus 500 more gives 1500.
            long totalBytes = contentLength > 0 ? offset + contentLength : -1L;
            long transferredBytes = offset;
            // Starting the clock here means the first callback comes only after 400 ms of
            // transfer.
            long lastCallback = System.currentTimeMillis();
            try (InputStream inputStream = body.byteStream(); RandomAccessFile output = new RandomAccessFile(target, "rw")) {
                // Drops old bytes that this body does not continue.
                output.setLength(offset);
                if (offset > 0) {
                    output.seek(offset);
                }
                byte[] buffer = new byte[16 * 1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) >= 0) {
                    // Checked after each read, before that chunk is written.
                    if (cancelled.get()) {
                        throw new InterruptedException("cancelled");
                    }
                    output.write(buffer, 0, bytesRead);
                    transferredBytes += bytesRead;
                    long now = System.currentTimeMillis();
                    // Report progress at most every 400 ms.
                    if (now - lastCallback >= 400) {
                        progress.onProgress(transferredBytes, totalBytes);
                        lastCallback = now;
                    }
                }
                // The last report always follows the loop. With an unknown total, it passes the
                // transferred bytes as the total, so both values are equal.
                progress.onProgress(transferredBytes, totalBytes > 0 ? totalBytes : transferredBytes);
            }
            // transferredBytes never drops below offset, so this is true whenever any bytes are
            // counted. An empty 206 after 1000 resumed bytes returns true, while an empty 200 body
            // with no offset returns false.
            return transferredBytes > offset || transferredBytes > 0;
        }
    }

    /**
     * Runs before each file. It does nothing unless the wifi-only setting is on. Then it throws
     * NoWifiException when there is no ConnectivityManager, no active network, or the active
     * network lacks TRANSPORT_WIFI. A network change during a file is not seen.
     */
    public final void checkWifiPolicy() throws NoWifiException {
        PushDownloadHelper.refreshMediaState(context);
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_download_wifi), false)) {
            return;
        }
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
        if (manager == null) {
            throw new NoWifiException();
        }
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        if (capabilities == null || !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            throw new NoWifiException();
        }
    }

}
