/*
 * Receives list change events: a whole-list change, or an insertion, move or removal at given
 * positions.
 */
package unnamed;

public abstract class ListChangeCallback {
    public abstract void onChanged();

    public abstract void onInserted(int position);

    public abstract void onMoved(int fromPosition, int toPosition);

    public abstract void onRemoved(int position);

}
