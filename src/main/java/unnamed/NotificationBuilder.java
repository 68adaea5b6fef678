/*
 * Collects a notification's parts in public fields and in a plain Notification used only as a
 * holder for the icon and flags. build() turns them into a real notification through
 * NotificationCompat. Set the fields and flags first and call build() last, since the result is a
 * new object that later changes do not reach.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

/**
 * The parts of a notification that the app sets (icon in notification.icon, texts, flags,
 * progress, tap intent), built with NotificationCompat.
 */
public final class NotificationBuilder {
    /** Texts longer than this are cut, as the system shows no more. */
    public static final int MAX_LENGTH = 5120;

    public final Context context;
    public final String channelId;
    /**
     * Only icon and flags are read from this object; build() creates a separate notification.
     */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public Bitmap largeIcon;
    public int progressMax;
    public int progress;
    public boolean progressIndeterminate;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Null passes through unchanged. A 6000-character text comes back as its first 5120
     * characters.
     */
    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_LENGTH) {
            return text.subSequence(0, MAX_LENGTH);
        }
        return text;
    }

    public void setFlag(int flag) {
        notification.flags |= flag;
    }

    /**
     * Same as setFlag. Flags are ORed in, and nothing here clears them.
     */
    public void addFlag(int flag) {
        setFlag(flag);
    }

    public void setLargeIcon(Bitmap bitmap) {
        largeIcon = bitmap;
    }

    /**
     * Each of the three flag bits becomes its matching builder option; other bits in flags are not
     * carried over.
     */
    public Notification build() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setLargeIcon(largeIcon)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        // With max 0 and not indeterminate, no progress bar is set at all, whatever progress
        // holds.
        if (progressMax > 0 || progressIndeterminate) {
            builder.setProgress(progressMax, progress, progressIndeterminate);
        }
        return builder.build();
    }
}
