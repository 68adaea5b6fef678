/*
 * A value that describes one list change by type, start position and count, with equality, hashing
 * and a debug string.
 */
package unnamed;

public final class UpdateOp {
	public int itemCount;
	public int positionStart;
	public int type;

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof UpdateOp)) {
			return false;
		}
		UpdateOp other = (UpdateOp) obj;
		int type = this.type;
		if (type != other.type) {
			return false;
		}
		// A move between adjacent positions equals the reversed move
		if (type == 8 && Math.abs(this.itemCount - this.positionStart) == 1 && this.itemCount == other.positionStart && this.positionStart == other.itemCount) {
			return true;
		}
		if (this.itemCount == other.itemCount && this.positionStart == other.positionStart) {
			return true;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Combines type, start and count with the usual multiply-by-31 scheme.
		return (((this.type * 31) + this.positionStart) * 31) + this.itemCount;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(Integer.toHexString(System.identityHashCode(this)));
		sb.append("[");
		int type = this.type;
		// Types 1, 2, 4 and 8 print as add, rm, up and mv; any other type prints as ??.
		sb.append(type != 1 ? type != 2 ? type != 4 ? type != 8 ? "??" : "mv" : "up" : "rm" : "add");
		sb.append(",s:");
		sb.append(this.positionStart);
		sb.append("c:");
		return PlayerSettings.concat(sb, this.itemCount, ",p:null]");
	}
}
