/*
 * Holds one mutable, raw-typed ArrayList that callers fill and read directly.
 */
package app.overlay;

import java.util.ArrayList;

public final class ItemList
{
    public final ArrayList items = new ArrayList();
}
