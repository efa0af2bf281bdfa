package app.counter;

/**
 * Holds one mutable int with no synchronization.
 */
public final class Counter {
    public int counter;
}
