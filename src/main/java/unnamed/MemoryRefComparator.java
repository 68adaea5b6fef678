/*
 * Orders SortableRecord values by handing both records, together with the stored selector, to
 * d5.a; any other element type fails its cast with ClassCastException.
 */
package unnamed;

import com.efs.sdk.memleaksdk.monitor.internal.d5;

import java.util.Comparator;

public final class MemoryRefComparator implements Comparator {

    public final SortKeySelector delegate;

    public MemoryRefComparator(d5.e e) {
        delegate = e;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        SortableRecord first = (SortableRecord) obj;
        SortableRecord second = (SortableRecord) obj2;
        return d5.a(delegate, first, second);
    }
}
