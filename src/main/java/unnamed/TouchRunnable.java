/*
 * Posted task for a ForwardingListener, chosen by kind: kind 0 stops the source view's parent from
 * intercepting touches, any other kind tries to start touch forwarding.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.ForwardingListener;

public final class TouchRunnable implements Runnable {
    public final ForwardingListener host;
    public final int kind;

    public TouchRunnable(ForwardingListener host, int kind){
        this.kind = kind;
        this.host = host;
    }


    private void execute(){
        host.clearCallbacks();
        View data = host.source;
        // Forwarding starts only on an enabled view that is not long-clickable, and only if
        // onForwardingStarted agrees; the parent is then told not to intercept.
        if (data.isEnabled() && !data.isLongClickable() && host.onForwardingStarted()) {
            data.getParent().requestDisallowInterceptTouchEvent(true);
            long uptime1 = SystemClock.uptimeMillis();
            // Action 3 is ACTION_CANCEL; sending it at the current time ends the touch the source
            // view was tracking, before forwarding is marked on.
            MotionEvent moment = MotionEvent.obtain(uptime1, uptime1, 3, 0.0f, 0.0f, 0);
            data.onTouchEvent(moment);
            moment.recycle();
            host.forwarding = true;
        }
    }

    private void suspend(){
        ViewParent parent = host.source.getParent();
        // A view without a parent is left alone.
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public void run() {

        switch(kind){
            default:
                this.execute();
                break;
            case(0):
                this.suspend();
                break;
        }


    }
}
