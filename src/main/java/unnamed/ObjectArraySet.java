/*
 * Implements a mutable set over two parallel arrays, hashes and values, in which slot i of each
 * array belongs to the same element and only the first size slots are in use. Lookups go through
 * ArraySetIndex.indexOf: a non-negative result is the element's slot, and a negative one is the
 * bitwise complement of the slot where the element would go. add and removeAt shift both arrays
 * together to keep that layout, growing capacity by half and shrinking it once the set is mostly
 * empty. Most mutators compare size with an earlier snapshot and throw
 * ConcurrentModificationException if it changed.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.markers.KMutableSet;

public final class ObjectArraySet<E> implements Collection<E>, Set<E>, KMutableSet {
  public int size;
  public int[] hashes = ArrayConstants.EMPTY_INTS;
  public Object[] values = ArrayConstants.EMPTY_OBJECTS;

  /**
   * A capacity of zero or less keeps the shared empty arrays, so the first add allocates.
   */
  public ObjectArraySet(int capacity){
    if (capacity > 0) {
      this.hashes = new int[capacity];
      this.values = new Object[capacity];
    }
  }

  /**
   * Removing the only element clears the set, which drops both arrays back to the shared empty
   * ones.
   */
  public final E removeAt(int index) {
    int oldSize = size;
    Object[] objArr = values;
    E removed = (E) objArr[index];
    if (oldSize <= 1) {
      clear();
      return removed;
    }
    int nextSize = oldSize - 1;
    int[] iArr = hashes;
    // Shrinks when capacity is above 8 and fewer than a third of its slots were in use before this
    // removal. For example, 9 elements in capacity 30 give a new capacity of 13 (9 plus 9 >> 1),
    // and 6 elements in capacity 24 give 8.
    if (iArr.length > 8 && oldSize < iArr.length / 3) {
      int newCapacity = oldSize > 8 ? oldSize + (oldSize >> 1) : 8;
      int[] newHashes = new int[newCapacity];
      hashes = newHashes;
      values = new Object[newCapacity];
      // Copies the slots before index unchanged, then the slots after it one position lower, so
      // the removed slot is left out of the new arrays.
      if (index > 0) {
        ArrayCopy.copyInts(0, 0, index, iArr, newHashes);
        ArrayCopy.copyObjectsDefault(objArr, values, 0, 0, index, 6);
      }
      if (index < nextSize) {
        int[] iArr2 = hashes;
        int start = index + 1;
        ArrayCopy.copyInts(index, start, oldSize, iArr, iArr2);
        ArrayCopy.copyObjects(objArr, values, index, start, oldSize);
      }
    } else {
      // Moves the slots after index down by one in place. The freed last slot is then set to null
      // so the array no longer holds a reference to that element.
      if (index < nextSize) {
        int start = index + 1;
        ArrayCopy.copyInts(index, start, oldSize, iArr, iArr);
        ArrayCopy.copyObjects(objArr, objArr, index, start, oldSize);
      }
      Object[] objArr3 = values;
      objArr3[nextSize] = null;
    }
    if (oldSize != size) {
      throw new ConcurrentModificationException();
    }
    size = nextSize;
    return removed;
  }

  @Override
  public final boolean add(E element) {
    int oldSize = size;
    int hash;
    int index;
    if (element != null) {
      hash = element.hashCode();
      index = ArraySetIndex.indexOf(this, element, hash);
    } else {
      hash = 0;
      index = ArraySetIndex.indexOf(this, null, 0);
    }
    if (index >= 0) {
      return false;
    }

    // A negative index means the element is absent, and ~index is the slot chosen for it.
    int absentIndex = ~index;
    int[] oldHashes = hashes;
    int capacity = oldHashes.length;
    // Growth when the arrays are full: below 4 elements the capacity becomes 4, from 4 to 7 it
    // becomes 8, and from 8 on it grows by half, so 8 becomes 12 and 12 becomes 18.
    if (oldSize >= capacity) {
      int newCapacity = 8;
      if (oldSize >= 8) {
        newCapacity = oldSize + (oldSize >> 1);
      } else if (oldSize < 4) {
        newCapacity = 4;
      }
      Object[] oldObjects = values;
      int[] newHashes = new int[newCapacity];
      hashes = newHashes;
      values = new Object[newCapacity];
      if (oldSize != size) {
        throw new ConcurrentModificationException();
      }
      if (newHashes.length != 0) {
        ArrayCopy.copyInts(0, 0, capacity, oldHashes, newHashes);
        ArrayCopy.copyObjectsDefault(oldObjects, values, 0, 0, oldObjects.length, 6);
      }
    }

    // Moves the slots from absentIndex to size - 1 up by one position in both arrays, which frees
    // the target slot.
    if (absentIndex < oldSize) {
      int[] hashesArr = hashes;
      ArrayCopy.copyInts(absentIndex + 1, absentIndex, oldSize, hashesArr, hashesArr);
      Object[] valuesArr = values;
      ArrayCopy.copyObjects(valuesArr, valuesArr, absentIndex + 1, absentIndex, oldSize);
    }

    // Null is stored with hash 0, the same hash that contains and remove use to look it up.
    if (oldSize == size && absentIndex < hashes.length) {
      hashes[absentIndex] = hash;
      values[absentIndex] = element;
      size = oldSize + 1;
      return true;
    }

    throw new ConcurrentModificationException();
  }

  @Override
  public final boolean addAll(Collection<? extends E> elements) {
    boolean changed = false;
    int currentSize = size;
    // Grows once, to exactly the current size plus the incoming count, before any add. Duplicates
    // and elements already present therefore leave spare capacity. add then inserts the elements
    // one at a time.
    int requiredCapacity = elements.size() + currentSize;
    int[] oldHashes = hashes;
    int oldCapacity = oldHashes.length;
    if (oldCapacity < requiredCapacity) {
      Object[] oldObjects = values;
      int[] newHashes = new int[requiredCapacity];
      hashes = newHashes;
      values = new Object[requiredCapacity];
      if (currentSize > 0) {
        ArrayCopy.copyInts(0, 0, currentSize, oldHashes, newHashes);
        ArrayCopy.copyObjectsDefault(oldObjects, values, 0, 0, size, 6);
      }
    }
    if (size != currentSize) {
      throw new ConcurrentModificationException();
    }
    for (E element : elements) {
      changed |= add(element);
    }
    return changed;
  }

  @Override
  public final void clear() {
    int currentSize = size;
    if (currentSize != 0) {
      hashes = ArrayConstants.EMPTY_INTS;
      values = ArrayConstants.EMPTY_OBJECTS;
      currentSize = 0;
      size = 0;
    }
    if (currentSize != 0) {
      throw new ConcurrentModificationException();
    }
  }

  @Override
  public final boolean contains(Object element) {
    int index;
    if (element != null) {
      index = ArraySetIndex.indexOf(this, element, element.hashCode());
    } else {
      index = ArraySetIndex.indexOf(this, null, 0);
    }
    return index >= 0;
  }

  @Override
  public final boolean containsAll(Collection<? extends Object> elements) {
    for (Object element : elements) {
      if (!contains(element)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other instanceof Set) {
      int otherSize = ((Set<?>) other).size();
      if (this.size != otherSize) {
        return false;
      }
      try {
        // Equal sizes, plus every element of this set being found in the other, count as equality.
        // A Set whose contains throws NullPointerException or ClassCastException is treated as
        // unequal.
        int currentSize = this.size;
        for (int i = 0; i < currentSize; ++i) {
          if (!((Set<?>) other).contains(this.values[i])) {
            return false;
          }
        }
        return true;
      } catch (NullPointerException | ClassCastException nullPointerException) {
        return false;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Sums the stored hashes, with null counted as 0. This keeps the Set rule that equal sets have
    // equal hash codes whatever their order.
    int[] array = this.hashes;
    int currentSize = this.size;
    int total = 0;
    for (int i = 0; i < currentSize; ++i) {
      total += array[i];
    }
    return total;
  }

  @Override
  public final boolean isEmpty() {
    return size <= 0;
  }

  @Override
  public final Iterator<E> iterator() {
    return new SetIterator(this);
  }

  @Override
  public final boolean remove(Object element) {
    int index;
    if (element != null) {
      index = ArraySetIndex.indexOf(this, element, element.hashCode());
    } else {
      index = ArraySetIndex.indexOf(this, null, 0);
    }
    // Finds the slot with the same lookup as contains, then leaves the shifting and shrinking to
    // removeAt.
    if (index >= 0) {
      removeAt(index);
      return true;
    }
    return false;
  }

  @Override
  public final boolean removeAll(Collection<? extends Object> elements) {
    boolean changed = false;
    for (Object element : elements) {
      changed |= remove(element);
    }
    return changed;
  }

  @Override
  public final boolean retainAll(Collection<? extends Object> elements) {
    boolean changed = false;
    // Walks from the end, so each shift in removeAt moves only slots that were already checked,
    // and the slots below i keep their indices.
    for (int i = size - 1; (-1) < i; i--) {
      if (!elements.contains(this.values[i])) {
        removeAt(i);
        changed = true;
      }
    }
    return changed;
  }

  @Override
  public final int size() {
    return size;
  }

  @Override
  public final Object[] toArray() {
    // Returns only the used slots, never the spare capacity.
    Object[] objArr = values;
    int n = size;
    ArrayConstants.checkCopyRange(n, objArr.length);
    Object[] objArrCopyOfRange = Arrays.copyOfRange(objArr, 0, n);
    return objArrCopyOfRange;
  }

  @Override
  public final Object[] toArray(Object[] objArr) {
    int n = size;
    // Follows the Collection.toArray(T[]) contract. An array that is too small is replaced by a
    // new one with the same component type and length size. A longer array gets null in the slot
    // right after the last copied element.
    if (objArr.length < n) {
      objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), n);
    } else if (objArr.length > n) {
      objArr[n] = null;
    }
    ArrayCopy.copyObjects(values, objArr, 0, 0, size);
    return objArr;
  }

  @Override
  public final String toString() {
    if (isEmpty()) {
      return "{}";
    }
    // Reserves about 14 characters per element. An element that is the set itself prints as (this
    // Set), so printing does not recurse without end.
    StringBuilder sb = new StringBuilder(size * 14);
    sb.append((char) '{');
    int currentSize = size;
    for (int i = 0; i < currentSize; ++i) {
      if (i > 0) {
        sb.append((String) (", "));
      }
      Object value = values[i];
      if (value != this) {
        sb.append((Object) value);
      } else {
        sb.append((String) ("(this Set)"));
      }
    }
    sb.append((char) '}');
    return sb.toString();
  }
}
