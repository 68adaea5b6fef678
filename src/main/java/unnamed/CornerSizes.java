/*
 * Holds four Material corner sizes, plus a shared constant corner size of zero.
 */
package unnamed;

import com.google.android.material.shape.CornerSize;

public final class CornerSizes {

    public static final ConstantCornerSize ZERO_SIZE = new ConstantCornerSize(0.0f);
    public final CornerSize bottomLeft;
    public final CornerSize bottomRight;
    public final CornerSize topLeft;
    public final CornerSize topRight;

    /**
     * Arguments arrive in top-left, top-right, bottom-left, bottom-right order, which differs from
     * the field order.
     */
    public CornerSizes(CornerSize topLeft, CornerSize topRight, CornerSize bottomLeft, CornerSize bottomRight) {
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.topRight = topRight;
    }
}
