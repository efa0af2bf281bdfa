/*
 * Holds one shared zero-length int array that callers can reuse.
 */
package ui.shimmer;

public abstract class EmptyAttrs {
    public static final int[] EMPTY = new int[0];
}
