package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final DropDownPopup spinner;

    public SpinnerSelectionListener(DropDownPopup spinner){
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        // -1 means no position. Any real selection makes the drop-down list show its selection
        // again, if the list exists.
        if (i != -1) {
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
