/*
 * Holds the four corner sizes of a shape, with zeroCorner as a shared size of 0.
 */
package app.ui.button;

import app.compat.CornerSizeValue;
import app.compat.FixedCornerSize;

public final class ShapeCorners {
    public static final FixedCornerSize zeroCorner = new FixedCornerSize(0.0f);
    public final CornerSizeValue topLeft;
    public final CornerSizeValue topRight;
    public final CornerSizeValue bottomRight;
    public final CornerSizeValue bottomLeft;

    /**
     * Arguments run topLeft, topRight, bottomLeft, bottomRight, unlike the field order, so callers
     * must pass bottomLeft third.
     */
    public ShapeCorners(CornerSizeValue topLeft, CornerSizeValue topRight, CornerSizeValue bottomLeft, CornerSizeValue bottomRight) {
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.topRight = topRight;
    }
}
