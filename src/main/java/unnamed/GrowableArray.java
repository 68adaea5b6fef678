/*
 * Array of slots that grows when set writes past its end. get returns null for any index at or
 * beyond the current length. set copies the existing slots into a larger array and publishes it
 * through the volatile field. The new length is the larger of twice the old length and index + 1:
 * from length 4, set(5) gives 8, set(20) gives 21, and from length 0, set(0) gives 1.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableArray {
    private volatile AtomicReferenceArray<Object> array;
    public GrowableArray(int initialLength) {
        this.array = new AtomicReferenceArray<>(initialLength);
    }

    public final int size() {
        return this.array.length();
    }

    public final Object get(int index) {
        AtomicReferenceArray<Object> arrayRef = this.array;
        return index < arrayRef.length() ? arrayRef.get(index) : null;
    }

    public final void set(int index, Task job) {
        AtomicReferenceArray<Object> arrayRef = this.array;
        int length = arrayRef.length();
        if (index < length) {
            arrayRef.set(index, job);
            return;
        }
        AtomicReferenceArray<Object> grown = new AtomicReferenceArray<>(index >= length * 2 ? index + 1 : length * 2);
        for (int i = 0; i < length; i++) {
            grown.set(i, arrayRef.get(i));
        }
        grown.set(index, job);
        this.array = grown;
    }
}
