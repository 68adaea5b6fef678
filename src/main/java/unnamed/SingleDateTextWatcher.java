/*
 * Handles parsed date text for a single-date picker field. Parsing is left to
 * DateFormatTextWatcher, which gets the first TextInputLayout; the second layout is kept here. A
 * valid parse stores the day, or null, as the selector's selectedItem and then reports it through
 * onDateChanged. An invalid parse calls the listener's onError and leaves the current selection
 * unchanged.
 */
package unnamed;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateFormatTextWatcher;
import com.google.android.material.datepicker.OnSelectionChangedListener;
import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;

public final class SingleDateTextWatcher extends DateFormatTextWatcher {
    public final OnSelectionChangedListener listener;
    public final TextInputLayout layout;
    public final SingleDateSelector selector;

    public SingleDateTextWatcher(SingleDateSelector singleDateSelector, String str, SimpleDateFormat simpleDateFormat, TextInputLayout textInputLayout, CalendarConstraints calendarConstraints, OnSelectionChangedListener dateChangeListener, TextInputLayout textInputLayout2) {
        super(str, simpleDateFormat, textInputLayout, calendarConstraints);
        this.selector = singleDateSelector;
        this.listener = dateChangeListener;
        this.layout = textInputLayout2;
    }

    @Override
    public final void onInvalidDate() {
        this.layout.getError();
        this.listener.onError();
    }

    @Override
    public final void onValidDate(Long day) {
        SingleDateSelector singleDateSelector = this.selector;
        // A null day clears the selection instead of keeping the previous date.
        if (day == null) {
            day = null;
            singleDateSelector.selectedItem = null;
        } else {
            singleDateSelector.selectedItem = day;
        }
        // The listener runs after selectedItem is written, so it sees the selector already holding
        // the reported day.
        this.listener.onDateChanged(day);
    }
}
