/*
 * ensureInstance takes the lock and fills the volatile instance slot with a new InstanceHolder,
 * but only when the slot is still null.
 */
package app.chat;

public final class InstanceHolder {

    public static final Object lock = new Object();
    public static volatile InstanceHolder instance;

    public static final void ensureInstance() {
        Object appComponents = lock;
        if (instance == null) {
            synchronized (appComponents) {
                instance = new InstanceHolder();
            }
        }
    }
}
