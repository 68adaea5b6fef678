/*
 * Corner size that adds a fixed offset to another corner size and never returns less than zero.
 * Nested offsets are flattened during construction, so inner is never itself an OffsetShape.
 * Equality therefore compares the root size and the summed offset.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

import com.google.android.material.shape.CornerSize;

public final class OffsetShape implements CornerSize {
    public final CornerSize inner;
    public final float offset;

    public OffsetShape(float offset, CornerSize inner) {
        CornerSize root = inner;
        float runningOffset = offset;

        // Wrappers are unwrapped and their offsets summed: OffsetShape(2, OffsetShape(3, s)) ends
        // with inner s and offset 5.
        while (root instanceof OffsetShape) {
            OffsetShape nested = (OffsetShape) root;
            float nestedOffset = nested.offset;
            root = nested.inner;
            runningOffset += nestedOffset;
        }

        this.inner = root;
        this.offset = runningOffset;
    }

    @Override
    public final float getCornerSize(RectF rect) {
        float baseSize = this.inner.getCornerSize(rect);
        // A negative offset cannot push below zero: a base of 4 with an offset of -6 gives 0.
        return Math.max(0.0f, baseSize + this.offset);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof OffsetShape)) {
            return false;
        }

        OffsetShape other = (OffsetShape) obj;
        return this.inner.equals(other.inner) && this.offset == other.offset;
    }

    @Override
    public final int hashCode() {
        Float offsetObj = Float.valueOf(this.offset);

        Object[] values = new Object[]{this.inner, offsetObj};
        return Arrays.hashCode(values);
    }
}
