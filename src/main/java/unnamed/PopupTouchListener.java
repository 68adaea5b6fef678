/*
 * Touch listener that either times a list popup's expand runnable or forwards touches to a gesture
 * detector. In the popup mode it never consumes the event; in the detector mode it reports what
 * the detector returns.
 */
package unnamed;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * Mode 0 expects a ListPopupWindow as target; any other mode expects a GestureDetector.
 */
public final class PopupTouchListener implements View.OnTouchListener {

	public final int mode;
	public final Object target;

	public PopupTouchListener(int mode, Object target) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		boolean handled = false;
		Object target = this.target;
		switch (this.mode) {
			case 0:
				ListPopupWindow popup = (ListPopupWindow) target;
				DropDownRunnable expandRunnable = popup.expandRunnable;
				Handler handler = popup.handler;
				PopupWindow popupWindow = popup.popupWindow;
				// Raw action codes: 0 is ACTION_DOWN and 1 is ACTION_UP; any other action, such as
				// a move, neither schedules nor cancels anything.
				int action = motionEvent.getAction();
				int x = (int) motionEvent.getX();
				int y = (int) motionEvent.getY();
				// A press inside the shown popup schedules the runnable; a release cancels it
				if (action == 0 && popupWindow != null && popupWindow.isShowing() && x >= 0 && x < popupWindow.getWidth() && y >= 0 && y < popupWindow.getHeight()) {
					// The expand runs 250 ms after a press inside the popup unless a release
					// arrives first.
					handler.postDelayed(expandRunnable, 250);
					return false;
				} else if (action != 1) {
					return false;
				} else {
					handler.removeCallbacks(expandRunnable);
					return false;
				}
			default:
				// The view must be Checkable; the detector only sees events while it is checked,
				// and unchecked touches pass through unhandled.
				if (((Checkable) view).isChecked()) {
					handled = ((GestureDetector) target).onTouchEvent(motionEvent);
				}
				return handled;
		}
	}
}
