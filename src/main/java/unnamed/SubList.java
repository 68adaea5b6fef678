/*
 * Index-shifted window onto another list: get adds the offset and reads from the source. A sublist
 * of a sublist points straight at the original source with the offsets summed, so views never
 * chain.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

import kotlin.collections.AbstractList;

/**
 * View over a range of another AbstractList; reads go to the source, so later changes to it show
 * through here.
 */
public final class SubList extends AbstractList implements RandomAccess {

	public final AbstractList source;

	public final int size;

	public final int offset;

	public SubList(AbstractList list, int fromIndex, int toIndex) {
		this.source = list;
		this.offset = fromIndex;
		// Bounds are checked against the source size only at creation; the size then stays fixed
		// even if the source later shrinks.
		Checks.checkRange(fromIndex, toIndex, list.getSize());
		this.size = toIndex - fromIndex;
	}

	@Override
	public final int getSize() {
		return this.size;
	}

	@Override
	public final Object get(int index) {
		int size = this.size;
		if (index < 0 || index >= size) {
			Errors.indexOutOfBounds("index: ", index, size, ", size: ");
			return null;
		}
		return this.source.get(this.offset + index);
	}

	@Override
	public final List subList(int fromIndex, int toIndex) {
		Checks.checkRange(fromIndex, toIndex, this.size);
		int offset = this.offset;
		// For example, a view at offset 5 asked for 2 to 4 becomes source range 7 to 9.
		return new SubList(this.source, fromIndex + offset, offset + toIndex);
	}
}
