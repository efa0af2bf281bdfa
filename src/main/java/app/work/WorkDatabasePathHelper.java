/*
 * Holds a prefixed log tag and the SQLite side-file suffixes for the rollback journal,
 * shared-memory and write-ahead log files that sit beside a database.
 */
package app.work;

import app.bootstrap.WorkLogger;

public abstract class WorkDatabasePathHelper {
    public static final String tag;
    public static final String[] databaseSuffixes;

    static {
        String tagWithPrefix = WorkLogger.tagWithPrefix("WrkDbPathHelper");
        tag = tagWithPrefix;
        databaseSuffixes = new String[]{"-journal", "-shm", "-wal"};
    }
}
