/*
 * Mutable pair of float coordinates whose toString prints them as "x, y".
 */
package app.overlay;

/**
 * State holder.
 */
public final class FloatPoint
{
    public float posX, posY;

    @Override
    public String toString()
    {
        return String.format("%s, %s", this.posX, this.posY);
    }
}
