/*
 * Runs several kinds of work for different screens, chosen by mode. Modes 1, 2 and 4 and the
 * default do blocking work off the main thread: the update download, the media download,
 * registration and payment transaction creation. Each posts its outcome to a main-thread handler
 * and never touches views itself. Modes 0 and 3 consume results by starting activities and
 * updating views, which Android only allows on the main thread. The four Object fields are cast
 * per mode. The two typed constructors fix the mode and place each argument in the slot its case
 * reads, while the general constructor leaves that placement to the caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.RegisterActivity;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.download.DownloadService;
import com.jalvovex.app.entity.Group;
import com.jalvovex.app.entity.PayChannel;
import com.jalvovex.app.entity.ServicePrice;
import com.jalvovex.app.entity.User;
import com.jalvovex.app.entity.UserTransaction;
import com.jalvovex.app.entity.Video;
import com.jalvovex.app.group.GroupDetailActivity;
import com.jalvovex.app.player.VideoPlayerActivity;
import com.jalvovex.app.vip.VipActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

// Consolidated task runnables (mode switched by `mode`).
@SuppressWarnings("unchecked,rawtypes")
public final class MultiTaskRunnable implements Runnable {
    /**
     * Values 0 to 4 pick a case; any other value runs the payment transaction default.
     */
    public final int mode;
    public final Object owner;
    public final Object second;
    public final Object third;
    public final Object first;

    /**
     * The slots match what case 4 reads: username in second, password in third and nickname in
     * first.
     */
    public MultiTaskRunnable(RegisterActivity owner, String username, String password, String nickname) {
        this.mode = 4;
        this.owner = owner;
        this.second = username;
        this.third = password;
        this.first = nickname;
    }

    @Override
    public final void run() {
        switch (this.mode) {
          case 0: {
            Video currentVideo;
            String displayName;
            AlbumDetailActivity detailActivity;
            String videoKey;
            detailActivity = (AlbumDetailActivity) owner;
            currentVideo = (Video) first;
            displayName = (String) second;
            videoKey = (String) third;
            // Cleared before the finishing check so the album screen accepts the next play click
            // even if this one ends early.
            detailActivity.requesting = false;
            if (detailActivity.isFinishing()) {
                return;
            }
            ArrayList<String> urls = currentVideo.getMediaFileList();
            if (urls != null && !urls.isEmpty()) {
                Intent intent = new Intent(detailActivity, VideoPlayerActivity.class);
                intent.putStringArrayListExtra("urls", urls);
                intent.putExtra("displayname", displayName);
                intent.putExtra("portrait", currentVideo.getPortrait());
                intent.putExtra("videokey", videoKey);
                // When the video has no referer, the first media URL is used as the referer.
                intent.putExtra("referer", TextUtils.isEmpty(currentVideo.getReferer()) ? urls.get(0) : currentVideo.getReferer());
                detailActivity.startActivity(intent);
                // More than one URL means a multi-segment video, and a long toast warns about it.
                if (urls.size() > 1) {
                    ToastUtil.show(detailActivity, detailActivity.getString(R.string.player_multi_segment), Toast.LENGTH_LONG);
                }
            }
            else {
                ToastUtil.show(detailActivity, detailActivity.getString(R.string.play_video_url_failed), Toast.LENGTH_SHORT);
            }
          }
          return;

          case 1: {
            File file;
            file = null;
            // file stays null unless every step succeeds, and a null file is what reports a
            // failure.
            UpdateInfo updateInfo = (UpdateInfo) owner;
            Context context = (Context) first;
            UpdateProgressCallback progressCallback = (UpdateProgressCallback) second;
            Activity activity = (Activity) third;
            try {
              if (TextUtils.isEmpty(updateInfo.url)) {
                throw new IllegalStateException("empty url");
              }
              // getExternalFilesDir can return null when shared storage is unavailable, so the
              // app's internal files directory is used instead.
              File updateDir = context.getExternalFilesDir("update");
              if (updateDir == null) {
                updateDir = new File(context.getFilesDir(), "update");
              }
              if (updateDir.exists() || updateDir.mkdirs()) {
                File apk = new File(updateDir, "update.apk");
                // Try-with-resources closes the response even when a check below throws.
                try (Response response = ApiClients.getInstance().httpClient
                    .newCall(new Request.Builder().url(updateInfo.url).build()).execute()) {
                  if (!response.isSuccessful() || response.body() == null) {
                    throw new IllegalStateException("http " + response.code());
                  }
                  try (ResponseBody responseBody = response.body();
                       InputStream inputStream = responseBody.byteStream();
                       FileOutputStream fileOutputStream = new FileOutputStream(apk)) {
                    long contentLength = responseBody.contentLength();
                    byte[] buffer = new byte[8192];
                    long total = 0L;
                    // Starting at -2 means the first chunk always posts, even when percent is -1
                    // because the length is unknown.
                    int lastPercent = -2;
                    while (true) {
                      int read = inputStream.read(buffer);
                      if (read < 0) {
                        break;
                      }
                      fileOutputStream.write(buffer, 0, read);
                      total += read;
                      // -1 when the server sends no content length
                      int percent = contentLength > 0L ? (int) (100L * total / contentLength) : -1;
                      if (percent != lastPercent) {
                        GlobalState.handler.post(new ProgressRunnable(percent, 0, progressCallback));
                        lastPercent = percent;
                      }
                    }
                    if (contentLength > 0L) {
                      GlobalState.handler.post(new ProgressRunnable(100, 0, progressCallback));
                    }
                  }
                }
                // A file under 1024 bytes is treated as a failed download.
                if (apk.exists() && apk.length() >= 1024L) {
                  file = apk;
                }
                else {
                  throw new IllegalStateException("apk");
                }
              }
              else {
                throw new IllegalStateException("mkdir");
              }
            }
            catch (Exception e) {
              // a failed download is reported with no file
            }
            // Posted whether or not the download worked, so the activity always gets a callback.
            GlobalState.handler.post(new TaskRunnable(activity, file, progressCallback, 0));
          }
          return;

          case 2: {
            DownloadService service;
            DownloadTask task;
            AtomicBoolean cancelled;
            cancelled = (AtomicBoolean) third;
            service = (DownloadService) owner;
            task = (DownloadTask) first;
            String taskKey = (String) second;
            // record.type picks the downloader: 0 for photo albums, 3 for GIFs, and anything else
            // for video albums.
            DownloadRecord record = task.record;
            MediaDownloader mediaDownloader = service.taskHelper;
            DownloadProgressListener downloadProgressListener = new DialogButtonListener(service, taskKey, 3);
            Context context = mediaDownloader.context;
            DownloadResult downloadResult = null;
            try {
                // Runs before any transfer, so a wifi-only policy stops the task before any data
                // is fetched.
                mediaDownloader.checkWifiPolicy();
                downloadResult = 0 == record.type ? mediaDownloader.downloadPhotoAlbum(task, cancelled, downloadProgressListener) :
                                                  3 == record.type ? mediaDownloader.downloadGifs(task, cancelled, downloadProgressListener) :
                                                 mediaDownloader.downloadVideoAlbum(task, cancelled, downloadProgressListener);
            }
            catch (NoWifiException noWifi) {
                downloadResult = new DownloadResult(context.getString(R.string.download_wifi_only), false, false);
            }
            catch (InterruptedException e) {
                // Restores the interrupt flag that catching cleared, and reports the task as
                // canceled with an empty message.
                Thread.currentThread().interrupt();
                downloadResult = new DownloadResult("", false, true);
            }
            catch (Exception e) {
                // Any other failure resets the record and reports the exception message, or the
                // generic failure text when the message is empty. The cancel flag is read here so
                // that a failure caused by cancelling is still marked canceled.
                record.reset();
                String message = e.getMessage();
                boolean isCanceled = cancelled.get();
                DownloadResult result;
                if (TextUtils.isEmpty(message)) {
                  result = new DownloadResult(context.getString(R.string.download_failed), false, isCanceled);
                }
                else {
                  result = new DownloadResult(message, false, isCanceled);
                }
                downloadResult = result;
            }
            // taskKey travels with the result so the service can tell which task finished.
            service.mainHandler.post(new TaskRunnable(service, taskKey, downloadResult, 1));
          }
          return;

          case 3: {
            Group group;
            GroupDetailActivity groupActivity = (GroupDetailActivity) owner;
            group = (Group) first;
            List worksList = (List) second;
            Throwable remoteError = (Throwable) third;
            if (groupActivity.isFinishing()) {
                return;
            }
            // A loaded group fills the header; otherwise the title that was passed in is shown
            // highlighted.
            if (group != null) {
              groupActivity.bindGroup(group);
            } else if (!TextUtils.isEmpty(groupActivity.title)) {
              GroupDetailActivity.setHighlightedText(groupActivity.nameView, groupActivity.title);
            }
            // This result is the first page, so paging restarts at 1. More pages are assumed when
            // a page holds 30 or more items: 30 items set hasMore to true, and 29 set it to false.
            groupActivity.page = 1;
            if (worksList.size() >= 30) {
                groupActivity.hasMore = true;
            }
            else {
                groupActivity.hasMore = false;
            }
            groupActivity.worksAdapter.setItems(worksList);
            groupActivity.emptyView.setVisibility(worksList.isEmpty() ? View.VISIBLE : View.GONE);
            View loadingBar = groupActivity.loadingBar;
            if (loadingBar != null) {
              loadingBar.setVisibility(View.GONE);
            }
            groupActivity.swipeRefresh.setRefreshing(false);
            // The error is only shown when nothing at all loaded: no group, no works, and a stored
            // error.
            if (group == null && remoteError != null && worksList.isEmpty()) {
                ToastUtil.show(groupActivity, groupActivity.getString(R.string.load_failed) + ": " + remoteError.getMessage(), Toast.LENGTH_SHORT);
            }
          }
          return;

          case 4: {
            String nickname;
            RegisterActivity activity;
            LoginResult registerResult;
            String username;
            String password;
            Handler handler;
            activity = (RegisterActivity) owner;
            username = (String) second;
            password = (String) third;
            nickname = (String) first;
            handler = activity.handler;
            try {
                // Registration runs synchronously on this thread, and the result or error is
                // handed back on the activity's handler. Catching Throwable means Errors are
                // reported too instead of killing the worker thread.
                registerResult = new UserLoginManager(activity.getApplicationContext()).register(username, password, activity.phone, nickname);
                handler.post(new ProbeTask(activity, registerResult, 5));
            }
            catch (Throwable error) {
                handler.post(new ProbeTask(activity, error, 6));
            }
          }
          return;

          default: {
            User currentUser;
            VipActivity vipInstance;
            PayChannel payChannel;
            UserTransaction transactionInfo;
            Handler vipHandler;
            vipInstance = (VipActivity) owner;
            ServicePrice servicePrice = (ServicePrice) second;
            currentUser = (User) third;
            payChannel = (PayChannel) first;
            int i = VipActivity.ZERO_VALUE;
            vipHandler = vipInstance.mainHandler;
            try {
                // Creating the transaction blocks this thread. Success posts the transaction
                // together with its channel, and any Throwable is passed to VipFailureTask on the
                // main handler.
                transactionInfo = vipInstance.activityHelper.createTransaction(payChannel, servicePrice, currentUser);
                vipHandler.post(new TaskRunnable(vipInstance, transactionInfo, payChannel, 12));
            }
            catch (Throwable result) {
                vipHandler.post(new VipFailureTask(vipInstance, result, 0));
            }
          }
          return;
        }
    }

    /**
     * Matches what case 2 reads: task in first, id in second and the cancel flag in third.
     */
    public MultiTaskRunnable(DownloadService owner, DownloadTask task, AtomicBoolean canceled, String id) {
        this.mode = 2;
        this.owner = owner;
        this.first = task;
        this.third = canceled;
        this.second = id;
    }

    /**
     * Used by the other modes; the caller must put each object in the slot that mode casts, or run
     * throws ClassCastException.
     */
    public MultiTaskRunnable(Object owner, Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
