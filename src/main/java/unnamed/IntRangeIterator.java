/*
 * Iterates integers from start toward end by step, including end, as a read-only iterator. hasNext
 * reads the more flag, next returns current and advances it, and remove always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class IntRangeIterator implements Iterator, KMappedMarker{
    public final int step;
    public final int end;
    public boolean more;
    public int current;

    public IntRangeIterator(int start, int end, int step){
        this.step = step;
        this.end = end;

        // A positive step needs start <= end and a zero or negative step needs start >= end; for
        // example (5, 1, 1) is empty, so current is set to end and more is false.
        boolean nonEmpty = true;
        if (step > 0) {
            if (start > end) {
                nonEmpty = false;
            }
        } else if (start < end) {
            nonEmpty = false;
        }
        this.more = nonEmpty;
        if(!nonEmpty){
            start = end;
        }
        this.current = start;
    }

        @Override
    public boolean hasNext() {
        return this.more;
    }

        @Override
        public Object next() {
        int current = this.current;
        // Reaching end returns it once and clears more; (1, 5, 2) yields 1, 3 and 5, and the call
        // after 5 throws NoSuchElementException.
        if (current == this.end) {
            if (!this.more) {
                throw new NoSuchElementException();
            }
            this.more = false;
        } else {
            this.current = this.step + current;
        }
        return current;
    }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
