/*
 * Mutable width and height pair, defaulting to 1 by 1, whose text form joins them with an x, for
 * example 2.0x3.0.
 */
package app.animation;

public final class Dimension2D {
    public float width = 1.0F;
    public float height = 1.0F;

    public Dimension2D() {
    }

    public Dimension2D(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        return this.width + "x" + this.height;
    }
}
