/*
 * When a popup closes, removes the global-layout listener from the tree observer of the host's
 * anchor view.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupMenuHost owner;
    /**
     * Removal matches by instance, so this has to be the same listener object that was added to
     * the observer.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener listener;

    public PopupDismissListener(PopupMenuHost popupMenuHost, ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener) {
        this.owner = popupMenuHost;
        this.listener = globalLayoutListener;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        ViewTreeObserver viewTreeObserver = this.owner.anchorView.getViewTreeObserver();
        // The observer fetched from the view is checked for null before removal.
        if (viewTreeObserver != null) {
            viewTreeObserver.removeGlobalOnLayoutListener(this.listener);
        }
    }
}
