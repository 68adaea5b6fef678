/*
 * One instance is bound to each menu row and holds the row's index plus the shared label array. A
 * tap first closes the popup, then passes index and label to the MenuSelectListener.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/** One entry of the photo viewer's popup menu: closes the menu and reports the pick. */
public final class MenuItemClickListener implements View.OnClickListener {
    public final PopupWindow popup;
    public final MenuSelectListener listener;
    public final int index;
    public final CharSequence[] items;

    public MenuItemClickListener(PopupWindow popup, MenuSelectListener listener, int index, CharSequence[] items) {
        this.popup = popup;
        this.listener = listener;
        this.index = index;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing first also runs any dismiss listener set on the popup before the pick is
        // handled.
        this.popup.dismiss();
        if (this.listener != null) {
            // index must lie within items. The label passed on is the entry that was shown at that
            // index.
            this.listener.onMenuSelected(this.index, this.items[this.index]);
        }
    }
}
