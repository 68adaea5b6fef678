/*
 * Mutable holder of bounds, flags, a dirty marker, an int buffer window (start, count) and an item
 * list, with no logic.
 */
package unnamed;

import java.util.ArrayList;

public final class MeasureCache {
    public MeasuredItem owner;
    public int top;
    public int right;
    public boolean dirty;
    public int bottom;
    public int left;
    public int flags;
    public int[] mData = null;
    public int start = 0;
    public int count = 0;
    public final ArrayList items = new ArrayList<>();
}
