package app.chat;

import app.bootstrap.AppComponents;

import java.util.ArrayList;

/**
 * Process-wide holder for session state. The single instance is kept in a static field, and
 * monitor is shared by all users.
 */
public final class CachedSession {
    public static CachedSession instance;
    public static final AppComponents monitor = new AppComponents();
    public boolean dirty;
    public long lastSyncTime;
    public ArrayList pendingItems;
    public String token;
    public String deviceId;
}
