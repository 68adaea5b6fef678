/*
 * Sorts MaterialButtons from one toggle group using three keys in turn: first the button's p flag,
 * then whether it is pressed, then its child index in the group. Boolean.compareTo ranks false
 * before true, so within each flag key buttons holding false come first.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class ButtonOrderComparator implements Comparator {

    public final MaterialButtonToggleGroup toggleGroup;

    public ButtonOrderComparator(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this.toggleGroup = materialButtonToggleGroup;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        MaterialButton materialButton = (MaterialButton) first;
        MaterialButton materialButton2 = (MaterialButton) second;
        // A button whose p is false sorts ahead of one whose p is true, whatever their pressed
        // state or position.
        int compareTo = Boolean.valueOf(materialButton.p).compareTo(Boolean.valueOf(materialButton2.p));
        if (compareTo != 0) {
            return compareTo;
        }
        int compareTo2 = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
        if (compareTo2 != 0) {
            return compareTo2;
        }
        MaterialButtonToggleGroup materialButtonToggleGroup = this.toggleGroup;
        // The last tie-break is the layout position, so buttons with equal flags keep group order.
        // indexOfChild returns -1 for a view not in the group, which sorts it first.
        return Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton)).compareTo(Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton2)));
    }
}
