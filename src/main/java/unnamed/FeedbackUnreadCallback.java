/*
 * Receives the result of the feedback SDK's unread-count query.
 */
package unnamed;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

/**
 * Kind 9: receives the count of unread feedback replies and has NotifyRunnable hand it to the
 * badges in FeedbackBadgeState.listeners on the main thread. An error leaves the last count in place.
 */
public final class FeedbackUnreadCallback implements IUnreadCountCallback {
    public final int kind;

    public FeedbackUnreadCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess(int count) {
        // The count is stored before the post, so NotifyRunnable(1) finds the new value when it
        // runs on the main thread.
        FeedbackBadgeState.unreadCount = count;
        FeedbackBadgeState.mainHandler.post(new NotifyRunnable(1));
    }

    @Override
    public void onError(int code, String message) {
    }
}
