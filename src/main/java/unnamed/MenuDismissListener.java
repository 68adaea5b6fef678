/*
 * Set as the popup's dismiss listener, so activity.popupMenu becomes null however the menu closes,
 * whether by an item tap or otherwise.
 */
package unnamed;

import android.widget.PopupWindow;

import com.jalvovex.app.detail.OnlinePhotoActivity;

/** Forgets the photo viewer's popup menu once it closes, so the next one starts afresh. */
public final class MenuDismissListener implements PopupWindow.OnDismissListener {
    public final OnlinePhotoActivity activity;

    public MenuDismissListener(OnlinePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        this.activity.popupMenu = null;
    }
}
