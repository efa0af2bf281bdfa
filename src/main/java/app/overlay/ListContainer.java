/*
 * Holds one ArrayList, created empty with the object and never replaced; callers change only its
 * contents.
 */
package app.overlay;

import java.util.ArrayList;

public final class ListContainer {
    public final ArrayList items = new ArrayList<>();
}
