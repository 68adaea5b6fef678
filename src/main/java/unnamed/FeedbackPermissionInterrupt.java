/*
 * Shows an explaining dialog before the feedback SDK asks for camera, album or audio_record
 * permissions, and passes the user's choice back through InterruptCallback. If the context is not
 * a live Activity, or the scene is none of the three, the request goes on at once with no dialog.
 * A one-element handled array is shared by both button listeners and the dismiss listener, and
 * either button sets it to true.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.sdk.android.feedback.impl.IPermissionRequestInterrupt;
import com.alibaba.sdk.android.feedback.impl.InterruptCallback;
import com.jalvovex.app.R$string;

public final class FeedbackPermissionInterrupt implements IPermissionRequestInterrupt {
    @Override
    public final void interrupt(Context context, String scene, String[] permissions, final InterruptCallback interruptCallback) {
        int titleId;
        int msgId;
        // A dialog needs an Activity that is not finishing. Any other context skips the prompt and
        // lets the request through.
        if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
            if ("camera".equals(scene)) {
                titleId = R$string.feedback_perm_camera_title;
                msgId = R$string.feedback_perm_camera_msg;
            } else if ("album".equals(scene)) {
                titleId = R$string.feedback_perm_album_title;
                msgId = R$string.feedback_perm_album_msg;
            } else if (!"audio_record".equals(scene)) {
                interruptCallback.goOnRequest();
                return;
            } else {
                titleId = R$string.feedback_perm_audio_title;
                msgId = R$string.feedback_perm_audio_msg;
            }
            // An array lets the anonymous listeners write to it. It stays false if the dialog
            // closes without either button being pressed.
            final boolean[] handled = new boolean[1];
            AlertDialogBuilder builder = new AlertDialogBuilder(context);
            builder.setTitle(titleId);
            builder.setMessage(msgId);
            AlertOptions params = builder.params;
            // Cancelling is switched off and so are outside touches, so the dialog is meant to be
            // answered with OK or Cancel.
            params.cancelable = false;
            params.cancelOnTouchOutside = false;
            builder.setPositiveButton(R$string.ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    handled[0] = true;
                    interruptCallback.goOnRequest();
                }
            });
            builder.setNegativeButton(R$string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    handled[0] = true;
                    interruptCallback.cancelRequest();
                }
            });
            // The dismiss listener is set on the dialog that show() returns. It gets the same
            // handled array and callback as the buttons.
            builder.show().setOnDismissListener(new FeedbackDismissListener(handled, interruptCallback));
            return;
        }
        interruptCallback.goOnRequest();
    }
}
