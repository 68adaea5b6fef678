package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * The iterator is itself the Map.Entry, since next returns this. An entry is only good until the
 * following next or remove. Without a current entry, the accessors log an error and return null,
 * false or 0.
 */
public final class ArrayMapEntryIterator implements Iterator, Map.Entry {
    public final ArrayMapBase map;
    public boolean valid;
    public int lastIndex;
    public int index;

    public ArrayMapEntryIterator(ArrayMapBase childHead) {
        this.map = childHead;
        // The bound is fixed at construction, so indices 0 to size minus 1 are visited.
        this.lastIndex = childHead.size - 1;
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
        Map.Entry other2 = (Map.Entry) other;
        return StringUtils.equal(other2.getKey(), this.map.keyAt(this.index)) && StringUtils.equal(other2.getValue(), this.map.valueAt(this.index));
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
        int myHashCode;
        int myHashCode2;
        if (!this.valid) {
            LogUtil.error("This container does not support retaining Map.Entry objects");
            return 0;
        }
        Object obj = this.map.keyAt(this.index);
        int i = 0;
        if (obj == null) {
            myHashCode = 0;
        } else {
            myHashCode = obj.hashCode();
        }
        Object obj2 = this.map.valueAt(this.index);
        if (obj2 == null) {
            myHashCode2 = 0;
        } else {
            myHashCode2 = obj2.hashCode();
        }
        // Follows the Map.Entry rule: key hash XOR value hash, with null counting as 0.
        int i2 = myHashCode ^ myHashCode2;
        if (i2 != 0) {
            i = i2;
        }
        return i;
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
            // Stepping index and lastIndex back makes next visit the element that shifted into the
            // removed position. A second remove throws until next is called.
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
        // Outside a current entry this logs two errors and prints null=null.
        return getKey() + "=" + getValue();
    }
}
