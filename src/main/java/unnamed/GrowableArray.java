package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableArray {
    private volatile AtomicReferenceArray<Object> array;
    public GrowableArray(int i) {
        this.array = new AtomicReferenceArray<>(i);
    }

    public final int size() {
        return this.array.length();
    }

    /**
     * An index at or past the length returns null instead of throwing.
     */
    public final Object get(int index) {
        AtomicReferenceArray<Object> arrayRef = this.array;
        return index < arrayRef.length() ? arrayRef.get(index) : null;
    }

    /**
     * A write past the end copies into a new array of double length, or index + 1 if larger; e.g.
     * length 4 and index 10 give 11.
     */
    public final void set(int i, Task job) {
        AtomicReferenceArray<Object> arrayRef = this.array;
        int length = arrayRef.length();
        if (i < length) {
            arrayRef.set(i, job);
            return;
        }
        AtomicReferenceArray<Object> atomicReferenceArray = new AtomicReferenceArray<>(i >= length * 2 ? i + 1 : length * 2);
        for (int index = 0; index < length; index++) {
            atomicReferenceArray.set(index, arrayRef.get(index));
        }
        atomicReferenceArray.set(i, job);
        this.array = atomicReferenceArray;
    }
}
