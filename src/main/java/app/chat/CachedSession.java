/*
 * Plain holder for a session record, with a static instance slot and a static lock object beside
 * it.
 */
package app.chat;

import java.util.ArrayList;

public final class CachedSession {
    public static CachedSession instance;
    public static final Object monitor = new Object();
    public boolean dirty;
    public long lastSyncTime;
    public ArrayList pendingItems;
    public String token;
    public String deviceId;
}
