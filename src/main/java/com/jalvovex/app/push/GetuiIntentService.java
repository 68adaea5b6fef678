/*
 * Handles callbacks from the push SDK and turns them into notifications, stored settings and
 * screen launches. Transparent messages are parsed into PushMessage and shown as notifications
 * unless the user's push preferences turn them off. A reported client id is stored, then uploaded
 * along with tags through PushDownloadHelper. Notification arrivals and clicks are both
 * acknowledged to PushManager with separate feedback action codes. A click also opens either the
 * album detail screen or the home screen, depending on the parsed album id.
 */
package com.jalvovex.app.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import unnamed.PushDownloadHelper;
import unnamed.SettingsHelper;
import unnamed.NotificationHelper;
import unnamed.PushMessage;

/**
 * 个推推送服务。
 *
 */
public class GetuiIntentService extends GTIntentService {

    /**
     * Action codes passed to sendFeedbackMessage to tell arrival acknowledgements from click
     * acknowledgements.
     */
    private static final int FEEDBACK_ACTION_NOTIFICATION_ARRIVED = 60001;
    private static final int FEEDBACK_ACTION_NOTIFICATION_CLICKED = 60002;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        // 无需处理
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        if (gtTransmitMessage != null) {
            byte[] payload = gtTransmitMessage.getPayload();
            // A null payload becomes an empty string before parsing; the bytes are decoded with
            // the default charset.
            String message = payload == null ? "" : new String(payload);
            gtTransmitMessage.getTaskId();
            PushMessage pushMessage = PushMessage.parse(message);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // settings_push_content gates every message and defaults to on; comment-type messages
            // also need settings_push_comment, which likewise defaults to on.
            boolean shouldShow = sharedPreferences.getBoolean("settings_push_content", true);

            if (shouldShow && "comment".equalsIgnoreCase(pushMessage.type)) {
                shouldShow =
                        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("settings_push_comment", true);
            }
            if (!shouldShow) {
                return;
            }

            // A message is dropped only when title, content and the raw payload are all empty, so
            // any non-empty payload gets through.
            if (TextUtils.isEmpty(pushMessage.title)
                    && TextUtils.isEmpty(pushMessage.content)
                    && TextUtils.isEmpty(message)) {
                return;
            }

            // The task and message ids are handed to the notification helper together with the
            // parsed message.
            NotificationHelper.showPushNotification(context, pushMessage, gtTransmitMessage.getTaskId(), gtTransmitMessage.getMessageId());
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // An empty id is not saved, but the upload and tag calls still run each time an id is
        // reported.
        if (!TextUtils.isEmpty(clientId)) {
            SettingsHelper.putString(context, "getui_client_id", clientId);
        }
        PushDownloadHelper.uploadClientId(context);
        PushDownloadHelper.setTags(context);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean isOnline) {
        // 无需处理
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        // 10009：设置标签的结果
        if (gtCmdMessage == null || gtCmdMessage.getAction() != 10009) {
            return;
        }

        if (gtCmdMessage instanceof SetTagCmdMessage) {
            SetTagCmdMessage setTagCmdMessage = (SetTagCmdMessage) gtCmdMessage;
            setTagCmdMessage.getSn();
            setTagCmdMessage.getCode();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        if (gtNotificationMessage != null) {
            // 收到通知消息回传（通知消息到达回执）。
            gtNotificationMessage.getTitle();
            String taskId = gtNotificationMessage.getTaskId();
            String messageId = gtNotificationMessage.getMessageId();
            // Any acknowledgement failure, errors included, is caught so the callback does not
            // throw from here.
            try {
                PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, FEEDBACK_ACTION_NOTIFICATION_ARRIVED);
            } catch (Throwable t) {
                // 忽略回执异常
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        if (gtNotificationMessage == null) {
            return;
        }
        // 收到通知点击回传（通知消息点击回执）。
        gtNotificationMessage.getTitle();
        String taskId = gtNotificationMessage.getTaskId();
        String messageId = gtNotificationMessage.getMessageId();
        try {
            PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, FEEDBACK_ACTION_NOTIFICATION_CLICKED);
        } catch (Throwable t) {
            // 忽略回执异常
        }

        // messageJson ends up as the content if it is non-empty, else the title, else null, and
        // that is what PushMessage.parse receives.
        String payload = gtNotificationMessage.getContent();
        if (TextUtils.isEmpty(payload)) {
            payload = gtNotificationMessage.getTitle();
        }

        String[] candidates = new String[]{payload, gtNotificationMessage.getContent(), gtNotificationMessage.getTitle()};
        String messageJson = null;
        for (String value : candidates) {
            if (!TextUtils.isEmpty(value)) {
                messageJson = value;
                break;
            }
        }

        PushMessage pushMessage = PushMessage.parse(messageJson);
        String title = pushMessage.albumName;
        long albumId = pushMessage.albumId;
        int albumType = pushMessage.albumType;
        Intent intent;
        // A positive album id opens the detail screen with id, type and, if present, the album
        // name; zero or below falls back to the home screen flagged from_push.
        if (albumId > 0) {
            intent = new Intent(context, AlbumDetailActivity.class);
            intent.putExtra("id", albumId);
            intent.putExtra("type", albumType);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("albumname", title);
            }
        } else {
            intent = new Intent(context, HomeActivity.class);
            intent.putExtra("from_push", true);
        }

        // Starting an activity from a non-Activity context such as this service needs
        // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP is added in both cases.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }
}
