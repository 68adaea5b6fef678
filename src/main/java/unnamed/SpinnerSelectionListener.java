/*
 * Watches item selection in a ListPopupWindow and makes its drop-down list show the selection
 * again whenever a real item is selected.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ListPopupWindow spinner;

    public SpinnerSelectionListener(ListPopupWindow spinner){
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // -1 means no item is selected, and the drop-down list may be null; in either case nothing
        // is done.
        if (position != -1) {
            DropDownListView dropDownListView = spinner.dropDownList;
            if (dropDownListView != null) {
                dropDownListView.setListSelectionHidden(false);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
