/*
 * Runs one of two deferred actions on a ListPopupWindow. Mode 0 hides the list selection and
 * requests a relayout; any other mode shows the popup again so that the list can grow to fit more
 * items.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

public final class DropDownRunnable implements Runnable {
    public final int mode;
    public final ListPopupWindow owner;

    @Override
    public final void run() {
        ListPopupWindow owner = this.owner;
        switch (this.mode) {
            case 0:
                DropDownListView listView = owner.dropDownList;
                if (listView != null) {
                    listView.setListSelectionHidden(true);
                    listView.requestLayout();
                    return;
                }
                return;
            default:
                View view = owner.dropDownList;
                // Does nothing if there is no list or if the list is not attached to a window.
                if (view != null && view.isAttachedToWindow()) {
                    int count = owner.dropDownList.getCount();
                    // The popup is re-shown only when there are more items than visible children
                    // and the child count is still within listItemExpandMaximum. Input method mode
                    // 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED.
                    if (count > owner.dropDownList.getChildCount()
                            && owner.dropDownList.getChildCount() <= owner.listItemExpandMaximum) {
                        owner.popup.setInputMethodMode(2);
                        owner.show();
                        return;
                    }
                    return;
                }
                return;
        }

    }

    public DropDownRunnable(ListPopupWindow owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
