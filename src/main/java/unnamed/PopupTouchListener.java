package unnamed;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;

/**
 * Mode 0 expects a DropDownPopup as target; any other mode expects a GestureDetector.
 */
public final class PopupTouchListener implements View.OnTouchListener {

	public final int mode;
	public final Object target;

	public PopupTouchListener(int i, Object target) {
		this.mode = i;
		this.target = target;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		int i = this.mode;
		boolean handled = false;
		Object obj = this.target;
		switch (i) {
			case 0:
				DropDownPopup popup = (DropDownPopup) obj;
				DropDownRunnable expandRunnable = popup.expandRunnable;
				Handler handler = popup.handler;
				PopupWindow popupWindow = popup.popupWindow;
				int action = motionEvent.getAction();
				int x = (int) motionEvent.getX();
				int y = (int) motionEvent.getY();
				// A press inside the shown popup schedules the runnable; a release cancels it
				if (action == 0 && popupWindow != null && popupWindow.isShowing() && x >= 0 && x < popupWindow.getWidth() && y >= 0 && y < popupWindow.getHeight()) {
					handler.postDelayed(expandRunnable, 250);
					return false;
				} else if (action != 1) {
					return false;
				} else {
					handler.removeCallbacks(expandRunnable);
					return false;
				}
			default:
				// Only a checked view forwards touches to the detector; unchecked views never
				// consume them.
				if (((Checkable) view).isChecked()) {
					handled = ((GestureDetector) obj).onTouchEvent(motionEvent);
				}
				return handled;
		}
	}
}
