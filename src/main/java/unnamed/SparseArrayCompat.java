package unnamed;

import java.util.Arrays;

/**
 * Int-keyed map kept in two parallel arrays, with keys sorted ascending in the first size slots.
 */
public final class SparseArrayCompat implements Cloneable {
    public int[] keys;
    public int size;
    public Object[] values;

    public SparseArrayCompat() {
        int i = 4;
        int i2;
        while (true) {
            i2 = 40;
            if (i >= 32) {
                break;
            }
            // The smallest 2^k - 12 that reaches 40 is 52 (k = 6), so the initial capacity is 52 /
            // 4 = 13 slots.
            i2 = (1 << i) - 12;
            if (40 <= i2) {
                break;
            }
            i++;
        }
        int i3 = i2 / 4;
        this.keys = new int[i3];
        this.values = new Object[i3];
    }

    public final void append(int key, Object value) {
        int size = this.size;
        // The fast path applies only when the key is larger than every stored key, so sorted order
        // holds; any other key goes through put's binary search.
        if (size == 0 || key > this.keys[size - 1]) {
            if (size >= this.keys.length) {
                // The growth target is (size + 1) * 4 rounded up to the next 2^k - 12. Size 13
                // gives 56, which rounds up to 116, so the new capacity is 29. When no step fits,
                // the raw target is used.
                int i = (size + 1) * 4;
                int i2 = 4;
                while (true) {
                    if (i2 >= 32) {
                        break;
                    }
                    int i3 = (1 << i2) - 12;
                    if (i <= i3) {
                        i = i3;
                        break;
                    }
                    i2++;
                }
                int i4 = i / 4;
                this.keys = Arrays.copyOf(this.keys, i4);
                this.values = Arrays.copyOf(this.values, i4);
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
            // The arrays are copied so the clone does not share storage, but the stored values
            // themselves are shared.
            clone.keys = (int[]) this.keys.clone();
            clone.values = (Object[]) this.values.clone();
            return clone;
        } catch (Throwable throwable) {
            // This class implements Cloneable, so the throwable is rethrown unchecked rather than
            // declared.
            throw rethrow(throwable);
        }
    }

    public final void put(int key, Object value) {
        int index = ArrayConstants.binarySearch(this.keys, this.size, key);
        if (index >= 0) {
            this.values[index] = value;
            return;
        }
        // A negative result is the complement of the insertion point that keeps keys sorted.
        int i = ~index;
        int i2 = this.size;
        if (i < i2) {
            Object[] values = this.values;
            // A slot marked DELETED at the insertion point is reused in place, with no shift.
            if (values[i] == StringUtils.DELETED) {
                this.keys[i] = key;
                values[i] = value;
                return;
            }
        }
        if (i2 >= this.keys.length) {
            int i3 = (i2 + 1) * 4;
            int i4 = 4;
            while (true) {
                if (i4 >= 32) {
                    break;
                }
                int i5 = (1 << i4) - 12;
                if (i3 <= i5) {
                    i3 = i5;
                    break;
                }
                i4++;
            }
            int i6 = i3 / 4;
            this.keys = Arrays.copyOf(this.keys, i6);
            this.values = Arrays.copyOf(this.values, i6);
        }
        int i7 = this.size;
        // Opens a gap at i by moving the tail one place right before the key and value are written
        // there.
        if (i7 - i != 0) {
            int[] keys = this.keys;
            ArrayCopy.copyInts(i + 1, i, i7, keys, keys);
            Object[] values = this.values;
            ArrayCopy.copyObjects(values, values, i + 1, i, this.size);
        }
        this.keys[i] = key;
        this.values[i] = value;
        this.size++;
    }

    @Override
    public final String toString() {
        int i = this.size;
        if (i <= 0) {
            return "{}";
        }
        // The builder starts with room for about 28 characters per entry.
        StringBuilder sb = new StringBuilder(i * 28);
        sb.append('{');
        for (int i2 = 0; i2 < this.size; i2++) {
            if (i2 > 0) {
                sb.append(", ");
            }
            sb.append(this.keys[i2]);
            sb.append('=');
            Object obj = this.values[i2];
            // A map that holds itself is printed as a marker, which avoids endless recursion.
            if (obj != this) {
                sb.append(obj);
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
        throw (T) throwable;
    }
}
