/*
 * Pairs a mutable int count, starting at 0, with a ReentrantLock for callers to hold while they
 * change it.
 */
package app.imagecache;

import java.util.concurrent.locks.ReentrantLock;

public final class LockedCounter {
    public int count;

    public final ReentrantLock lock = new ReentrantLock();

    public LockedCounter() {

    }
}
