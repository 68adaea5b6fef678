package unnamed;

import java.util.List;
import java.util.RandomAccess;

/**
 * View over a range of another BaseList; reads go to the source, so later changes to it show
 * through here.
 */
public final class SubList extends BaseList implements RandomAccess {

	public final BaseList source;

	public final int size;

	public final int offset;

	public SubList(BaseList list, int fromIndex, int toIndex) {
		this.source = list;
		this.offset = fromIndex;
		// The range is checked against the source size before size is derived from it.
		Checks.checkRange(fromIndex, toIndex, list.getSize());
		this.size = toIndex - fromIndex;
	}

	@Override
	public final int getSize() {
		return this.size;
	}

	@Override
	public final Object get(int i) {
		int i2 = this.size;
		if (i < 0 || i >= i2) {
			Errors.indexOutOfBounds("index: ", i, i2, ", size: ");
			return null;
		}
		return this.source.get(this.offset + i);
	}

	@Override
	public final List subList(int i, int i2) {
		Checks.checkRange(i, i2, this.size);
		int i3 = this.offset;
		// A nested view points at the same source with offsets added, e.g. offset 2 and subList(1,
		// 3) covers source indices 3 to 5.
		return new SubList(this.source, i + i3, i3 + i2);
	}
}
