/*
 * Maps int keys to objects through parallel keys and values arrays kept sorted by key, with size
 * counting the used leading slots. put binary-searches for the key; append writes directly at the
 * end when the key is above every stored key and otherwise falls back to put. Both grow capacity
 * to the smallest ((1 << n) - 12) / 4 that fits. put can reuse a slot whose value is
 * StringUtils.DELETED at the key's sorted position.
 */
package unnamed;

import java.util.Arrays;

public final class SparseArrayCompat implements Cloneable {
    public int[] keys;
    public int size;
    public Object[] values;

    public SparseArrayCompat() {
        // Finds the first n from 4 where (1 << n) - 12 reaches 40: 4 and 20 fall short, n = 6
        // gives 52, so both arrays start with 13 slots.
        int exponent = 4;
        int byteCount;
        while (true) {
            byteCount = 40;
            if (exponent >= 32) {
                break;
            }
            byteCount = (1 << exponent) - 12;
            if (40 <= byteCount) {
                break;
            }
            exponent++;
        }
        int capacity = byteCount / 4;
        this.keys = new int[capacity];
        this.values = new Object[capacity];
    }

    public final void append(int key, Object value) {
        int size = this.size;
        // The fast path is valid only when the key is strictly above the last key, which keeps the
        // order sorted. An equal key goes to put and replaces the stored value.
        if (size == 0 || key > this.keys[size - 1]) {
            if (size >= this.keys.length) {
                // Grows for one more entry, rounded up the same way. A full 13-slot array needs 56
                // bytes; 52 is too small and 116 fits, so capacity becomes 29.
                int byteCount = (size + 1) * 4;
                int exponent = 4;
                while (true) {
                    if (exponent >= 32) {
                        break;
                    }
                    int candidate = (1 << exponent) - 12;
                    if (byteCount <= candidate) {
                        byteCount = candidate;
                        break;
                    }
                    exponent++;
                }
                int capacity = byteCount / 4;
                this.keys = Arrays.copyOf(this.keys, capacity);
                this.values = Arrays.copyOf(this.values, capacity);
            }
            this.keys[size] = key;
            this.values[size] = value;
            this.size = size + 1;
            return;
        }
        put(key, value);
    }

    @Override
    public final SparseArrayCompat clone() {
        try {
            SparseArrayCompat clone = (SparseArrayCompat) super.clone();
            // The arrays are copied, so structural changes to the clone do not touch this map; the
            // stored value objects are shared between both.
            clone.keys = (int[]) this.keys.clone();
            clone.values = (Object[]) this.values.clone();
            return clone;
        } catch (Throwable throwable) {
            // super.clone cannot throw CloneNotSupportedException here because the class
            // implements Cloneable; any other throwable escapes unchanged and unchecked.
            throw rethrow(throwable);
        }
    }

    public final void put(int key, Object value) {
        // Only the first size keys are searched. A negative result encodes the insertion point as
        // ~index; for keys [2, 5, 9], key 7 gives insertAt 2.
        int index = ArrayConstants.binarySearch(this.keys, this.size, key);
        if (index >= 0) {
            this.values[index] = value;
            return;
        }
        int insertAt = ~index;
        int size = this.size;
        if (insertAt < size) {
            Object[] values = this.values;
            // A deleted slot at the insertion point can take the new key in place without
            // shifting, because the key still sorts between its neighbors.
            if (values[insertAt] == StringUtils.DELETED) {
                this.keys[insertAt] = key;
                values[insertAt] = value;
                return;
            }
        }
        if (size >= this.keys.length) {
            int byteCount = (size + 1) * 4;
            int exponent = 4;
            while (true) {
                if (exponent >= 32) {
                    break;
                }
                int candidate = (1 << exponent) - 12;
                if (byteCount <= candidate) {
                    byteCount = candidate;
                    break;
                }
                exponent++;
            }
            int capacity = byteCount / 4;
            this.keys = Arrays.copyOf(this.keys, capacity);
            this.values = Arrays.copyOf(this.values, capacity);
        }
        int count = this.size;
        // Opens a gap at insertAt by moving the tail one place right before the key and value are written
        // there.
        if (count - insertAt != 0) {
            int[] keys = this.keys;
            ArrayCopy.copyInts(insertAt + 1, insertAt, count, keys, keys);
            Object[] values = this.values;
            ArrayCopy.copyObjects(values, values, insertAt + 1, insertAt, this.size);
        }
        this.keys[insertAt] = key;
        this.values[insertAt] = value;
        this.size++;
    }

    @Override
    public final String toString() {
        int size = this.size;
        if (size <= 0) {
            return "{}";
        }
        // Reserves about 28 characters per entry so the builder rarely has to grow.
        StringBuilder sb = new StringBuilder(size * 28);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(this.keys[i]);
            sb.append('=');
            Object value = this.values[i];
            // A map stored as its own value is printed as a label instead of recursing forever.
            if (value != this) {
                sb.append(value);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The unchecked cast lets callers write "throw rethrow(t)" to satisfy the compiler, while
        // the original throwable is what actually propagates.
        throw (T) throwable;
    }
}
