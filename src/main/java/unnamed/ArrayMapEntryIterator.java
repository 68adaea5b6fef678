/*
 * One object serves as both the iterator over an ArrayMapBase and the Map.Entry for the current
 * position. next only advances index and returns itself, so every entry a caller holds is the same
 * live view. getKey, getValue, setValue, equals and hashCode read the map at index while valid is
 * set. Without valid they log an error and return null, false or 0. remove deletes the current
 * slot and clears valid until the next call to next.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ArrayMapEntryIterator implements Iterator, Map.Entry {
    public final ArrayMapBase map;
    /**
     * False at start and after remove; set by next. Entry reads and remove depend on it.
     */
    public boolean valid;
    /**
     * Last index to visit, fixed from the size at construction. A map of size 3 gives 2, so from
     * index -1 next succeeds three times.
     */
    public int lastIndex;
    public int index;

    public ArrayMapEntryIterator(ArrayMapBase map) {
        this.map = map;
        this.lastIndex = map.size - 1;
        this.index = -1;
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object other) {
        if (!this.valid) {
            LogUtil.error("This container does not support retaining Map.Entry objects");
            return false;
        }
        if (!(other instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) other;
        // Key and value are both compared through StringUtils.equal against the map's current
        // slot.
        return StringUtils.equal(entry.getKey(), this.map.keyAt(this.index)) && StringUtils.equal(entry.getValue(), this.map.valueAt(this.index));
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        if (this.valid) {
            return this.map.keyAt(this.index);
        }
        LogUtil.error("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        if (this.valid) {
            return this.map.valueAt(this.index);
        }
        LogUtil.error("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.lastIndex;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        int keyHash;
        int valueHash;
        if (!this.valid) {
            LogUtil.error("This container does not support retaining Map.Entry objects");
            return 0;
        }
        Object key = this.map.keyAt(this.index);
        int hash = 0;
        if (key == null) {
            keyHash = 0;
        } else {
            keyHash = key.hashCode();
        }
        Object value = this.map.valueAt(this.index);
        if (value == null) {
            valueHash = 0;
        } else {
            valueHash = value.hashCode();
        }
        // Key and value hashes are XOR-ed, with null counting as 0: key hash 5 and value hash 3
        // give 6. Equal key and value hashes give 0.
        int combined = keyHash ^ valueHash;
        if (combined != 0) {
            hash = combined;
        }
        return hash;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            this.index++;
            this.valid = true;
            return this;
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (this.valid) {
            // Stepping index and lastIndex back together means the next call to next reads the
            // same index again, and the count of calls left stays the same. A second remove
            // without a next in between throws IllegalStateException.
            this.map.removeAt(this.index);
            this.index--;
            this.lastIndex--;
            this.valid = false;
            return;
        }
        throw new IllegalStateException();
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object value) {
        if (this.valid) {
            return this.map.setValueAt(this.index, value);
        }
        LogUtil.error("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Goes through getKey and getValue, so an invalid entry logs twice and prints "null=null".
        return getKey() + "=" + getValue();
    }
}
