/*
 * Holds, in a non-final field, the ProfileHolder the birthday date dialog works with.
 */
package unnamed;

/** The birthday date dialog; without a holder its confirm button only closes it. */
public final class DatePickerState {
    public ProfileHolder holder;

    public DatePickerState(ProfileHolder holder) {
        this.holder = holder;
    }
}
