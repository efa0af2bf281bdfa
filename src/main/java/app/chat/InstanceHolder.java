package app.chat;

import app.bootstrap.AppComponents;

/**
 * Lazily created single holder.
 */
public final class InstanceHolder {

    public static final AppComponents lock = new AppComponents();
    public static volatile InstanceHolder instance;

    public static final void ensureInstance() {
        AppComponents appComponents = lock;
        // The null check is not repeated inside the lock, so racing callers may each create an
        // instance.
        if (instance == null) {
            synchronized (appComponents) {
                instance = new InstanceHolder();
            }
        }
    }
}
