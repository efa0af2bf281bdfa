/*
 * Runs one of four jobs chosen by type when called. Type 0 trims a DiskCache and rebuilds its
 * journal when needed. Types 1 and 2 run a statement inside a database transaction, taken from a
 * DaoHolder's read or write pool. Any other type wraps a ConfigHolder's data. The target must be
 * of the type that its case casts to.
 */
package app.drivers;

import com.google.android.gms.internal.measurement.zzr;

import room.RoomDatabase;

import java.io.IOException;
import java.util.concurrent.Callable;

import measurement.ConfigHolder;

import lang.Unit;

import app.db.sessions.DaoHolder;

import sqlite.Statement;

import pool.ConnectionPool;

public final class WorkCallable implements Callable {

    public final int type;
    public final Object target;

    public WorkCallable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object call() throws IOException {
        switch (this.type) {
            case 0:
                DiskCache cache = (DiskCache) this.target;
                synchronized (cache) {
                    DiskCache other = (DiskCache) this.target;
                    // A null journal writer means the cache has no open journal, so there is
                    // nothing to maintain.
                    if (other.journalWriter == null)
                        return null;

                    other.trimToSize();
                    // After trimming, the journal is rebuilt and the redundant operation count
                    // reset only when journalRebuildRequired says so; an IOException from either
                    // step reaches the caller.
                    if (((DiskCache) this.target).journalRebuildRequired()) {
                        ((DiskCache) this.target).rebuildJournal();
                        ((DiskCache) this.target).redundantOpCount = 0;
                    }
                    return null;
                }

            case 1:
                DaoHolder daoHolder = (DaoHolder) this.target;
                // The statement is taken before the transaction and released in the outer finally,
                // after endTransaction, so it goes back to the pool even if the update throws.
                Statement statement = ((ConnectionPool) daoHolder.readPool).acquire();
                try {
                    ((RoomDatabase) daoHolder.database).beginTransaction();
                    try {
                        // setTransactionSuccessful is reached only when the update succeeds; if it
                        // throws, endTransaction runs without it and nothing is committed.
                        Integer result = statement.executeUpdateDelete();
                        ((RoomDatabase) daoHolder.database).setTransactionSuccessful();
                        // The caller receives the update's own result.
                        return result;
                    }
                    finally {
                        ((RoomDatabase) daoHolder.database).endTransaction();
                    }
                }
                finally {
                    ((ConnectionPool) daoHolder.readPool).release(statement);
                }

            case 2:
                DaoHolder daoHolder2 = (DaoHolder) this.target;
                // Same steps as case 1, but with the write pool, and Unit.INSTANCE is returned
                // instead of the update's result.
                statement = ((ConnectionPool) daoHolder2.writePool).acquire();
                try {
                    ((RoomDatabase) daoHolder2.database).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ((RoomDatabase) daoHolder2.database).setTransactionSuccessful();
                        return Unit.INSTANCE;
                    }
                    finally {
                        ((RoomDatabase) daoHolder2.database).endTransaction();
                    }
                }
                finally {
                    ((ConnectionPool) daoHolder2.writePool).release(statement);
                }

            // Any type other than 0, 1 or 2 ends up here.
            default:
                ConfigHolder holder = (ConfigHolder) this.target;
                return new zzr(holder.data);
        }
    }
}
