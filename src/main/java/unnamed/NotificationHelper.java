/*
 * Static helpers for notifications and small view tasks. The download and push methods first make
 * sure their channel exists on API 26 and above, then build through NotificationBuilder with
 * auto-cancel and a PendingIntent that opens a screen. The push path picks its target screen from
 * the album id, carries the task and message ids as extras, and reports to the push SDK after
 * posting. The remaining helpers forward directly to platform calls.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.R$drawable;
import com.jalvovex.app.R$string;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.download.DownloadActivity;
import com.igexin.sdk.PushManager;

public abstract class NotificationHelper {
    /**
     * Channels exist only from API 26. Creating an existing id again just updates its name and
     * description, so repeat calls are harmless.
     */
    public static void createDownloadChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If the manager is unavailable, no channel is created and the method returns quietly.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager == null) {
                return;
            }
            NotificationChannel channel = new NotificationChannel("download_channel", context.getString(R$string.title_download), NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(context.getString(R$string.mine_menu_download));
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void showDownloadNotification(Context context, String title) {
        createDownloadChannel(context);
        // "notification" is Context.NOTIFICATION_SERVICE; if the service is missing, nothing is
        // posted.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager == null) {
            return;
        }
        // Every download notification uses request code 1 and the same intent, so they all share
        // one PendingIntent. FLAG_IMMUTABLE is required when targeting API 31 and above.
        PendingIntent openDownloads = PendingIntent.getActivity(context, 1, new Intent(context, DownloadActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationBuilder notificationBuilder = new NotificationBuilder(context, "download_channel");
        notificationBuilder.notification.icon = R$drawable.ic_download;
        notificationBuilder.contentTitle = NotificationBuilder.limitLength(title);
        notificationBuilder.contentText = NotificationBuilder.limitLength(context.getString(R$string.download_finished));
        // A tap dismisses the notification.
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL);
        notificationBuilder.contentIntent = openDownloads;
        Notification notification = notificationBuilder.build();
        // The id comes from the current time with the sign bit cleared, so it is non-negative and
        // each finished download usually gets its own notification instead of replacing the last
        // one.
        notificationManager.notify((int) (System.currentTimeMillis() & 0x7fffffffL), notification);
    }

    public static TextClassifier getTextClassifier(TextView textView) {
        // Falls back to TextClassifier.NO_OP when the classification service is unavailable.
        TextClassificationManager manager = textView.getContext().getSystemService(TextClassificationManager.class);
        if (manager != null) {
            return manager.getTextClassifier();
        }
        return TextClassifier.NO_OP;
    }

    public static void setPointerCaptureState(Window.Callback callback, boolean hasCapture) {
        callback.onPointerCaptureChanged(hasCapture);
    }

    public static void setTooltip(View view, CharSequence tooltipText) {
        view.setTooltipText(tooltipText);
    }

    public static void showPushNotification(Context context, PushMessage pushMessage, String taskId, String messageId) {
        String title = pushMessage.title;
        boolean supportsChannels = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        long albumId = pushMessage.albumId;
        String payload = pushMessage.payload;
        String bodyText = pushMessage.content;
        if (supportsChannels) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            if (notificationManager != null) {
                // Uses a channel id separate from downloads and default importance, so push alerts
                // can make sound.
                NotificationChannel channel = new NotificationChannel("jalvovex_getui", context.getString(R$string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(context.getString(R$string.settings_cat_push));
                notificationManager.createNotificationChannel(channel);
            }
        }
        // Fallback chain: an empty title uses the default push title, an empty body uses the
        // payload, and if that is also empty the body repeats the title.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R$string.push_default_title);
        }
        if (TextUtils.isEmpty(bodyText)) {
            bodyText = payload;
        }
        if (TextUtils.isEmpty(bodyText)) {
            bodyText = title;
        }

        Intent intent;
        String albumName = pushMessage.albumName;
        // A positive album id opens album detail with id, type and an optional name; zero or a
        // negative value opens the home screen marked as coming from a push.
        if (albumId > 0) {
            intent = new Intent(context, AlbumDetailActivity.class);
            intent.putExtra("id", albumId);
            intent.putExtra("type", pushMessage.albumType);
            if (!TextUtils.isEmpty(albumName)) {
                intent.putExtra("albumname", albumName);
            }
        } else {
            intent = new Intent(context, HomeActivity.class);
            intent.putExtra("from_push", true);
        }
        intent.putExtra("push_payload", payload);
        // NEW_TASK is needed because the context may not be an Activity; CLEAR_TOP brings an
        // existing instance forward and removes activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("gt_taskid", taskId);
        intent.putExtra("gt_messageid", messageId);
        // Hashing the task and message ids gives each distinct push its own PendingIntent and
        // notification id, while a repeated push replaces its earlier notification and refreshes
        // the extras.
        int requestCode = Math.abs((taskId + messageId).hashCode());
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationBuilder notificationBuilder = new NotificationBuilder(context, "jalvovex_getui");
        notificationBuilder.notification.icon = R$drawable.push_small;
        notificationBuilder.contentTitle = NotificationBuilder.limitLength(title);
        notificationBuilder.contentText = NotificationBuilder.limitLength(bodyText);
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL);
        notificationBuilder.contentIntent = contentIntent;
        // prefer the app icon as the large icon, falling back to the bundled push drawable
        Bitmap bitmap = null;
        // Any failure while loading the icon is swallowed; the notification is still posted, just
        // without a large icon.
        try {
            bitmap = BitmapUtil.toBitmap(context.getPackageManager().getApplicationIcon(context.getPackageName()));
        } catch (Throwable ignored) {
        }
        if (bitmap == null) {
            try {
                bitmap = BitmapUtil.toBitmap(ContextCompat.getDrawable(context, R$drawable.push));
            } catch (Throwable ignored) {
            }
        }
        if (bitmap != null) {
            try {
                notificationBuilder.setLargeIcon(bitmap);
            } catch (Throwable ignored) {
            }
        }
        try {
            // The feedback call sits in the same try as notify, so it is skipped if posting
            // throws, and every failure here is swallowed.
            NotificationManagerCompat.from(context).notify(requestCode, notificationBuilder.build());
            PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 60001);
        } catch (Throwable ignored) {
        }
    }

}
