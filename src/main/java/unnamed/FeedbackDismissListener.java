/*
 * Stops the feedback request when the dialog is dismissed, unless the first slot of the flag array
 * was set beforehand.
 */
package unnamed;

import android.content.DialogInterface;

import com.alibaba.sdk.android.feedback.impl.InterruptCallback;

public final class FeedbackDismissListener implements DialogInterface.OnDismissListener {

	/**
	 * The array is held by reference, so a flag the caller sets after construction is seen at
	 * dismiss time.
	 */
	public final boolean[] handled;

	public final InterruptCallback callback;

	public FeedbackDismissListener(boolean[] handled, InterruptCallback callback) {
		this.handled = handled;
		this.callback = callback;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (!this.handled[0]) {
			this.callback.stopRequest();
		}
	}
}
