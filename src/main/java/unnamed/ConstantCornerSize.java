/*
 * Supplies a corner size that stays the same whatever bounds it is measured against; two instances
 * are equal when their sizes compare equal with ==.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

import com.google.android.material.shape.CornerSize;

public final class ConstantCornerSize implements CornerSize {
    public final float size;

    public ConstantCornerSize(float size){
        this.size = size;
    }

    @Override
    public final float getCornerSize(RectF bounds) {
        return size;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConstantCornerSize)) {
            return false;
        }
        ConstantCornerSize other = (ConstantCornerSize)o;
        return this.size == other.size;
    }

    @Override
    public final int hashCode() {
        // Boxing the float into a one-element array hashes it through Float.hashCode, so equal
        // sizes give equal hashes.
        return Arrays.hashCode(new Object[]{this.size});
    }
}
