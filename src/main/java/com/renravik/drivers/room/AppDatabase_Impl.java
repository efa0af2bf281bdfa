/*
 * Concrete database: it gives Room the table list for change tracking, an open helper, empty
 * migration and converter tables, and a wipe of every table, and builds each DAO on first request.
 * Every DAO accessor uses the same double-checked pattern on a volatile field, locking on the
 * database object itself, so each DAO object is created at most once per database and then reused.
 * The DAO constructors receive this database, so they share its open helper and invalidation
 * tracker.
 */
package com.renravik.drivers.room;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.core.SharedStateHolder;

import app.db.adapters.ComponentFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.db.sessions.ContainerHolder;
import app.db.sessions.ChatMessageDao;
import app.db.sessions.RalbeVanHolder;
import app.db.sessions.QueueDao;
import app.db.sessions.ComponentHolder;
import app.db.sessions.ReadReceiptDao;
import app.db.sessions.DaoHolder;
import app.db.sessions.ReadReceiptMutationAdapter;

import app.db.callbacks.CoroutineScopeHolder;

// Room-generated implementation of AppDatabase

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {

    // Cache fields for the lazily built DAOs; each is null until its accessor first runs, and
    // volatile so the unlocked read in the accessor sees a completed object.
    public volatile DaoHolder chatMessageDao;

    public volatile SharedStateHolder ralbeVanDao;

    public volatile RalbeVanHolder apiErrorLogDao;

    public volatile DaoHolder remoteDownloadDataBlockDao;

    public volatile ReadReceiptDao readReceiptDao;

    public volatile ChatMessageDao remoteDownloadSessionDao;

    public volatile ComponentHolder cloudCommandDao;

    @NonNull
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so both maps are empty; the tracker watches only the
        // seven named tables, and writes to them notify observers of those tables.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "remote_download_session",
                "remote_download_data_block", "api_queue", "api_error_log", "cloud_command", "chat_message",
                "read_receipt");
    }

    @Override
    public void clearAllTables() {
        // Before Lollipop foreign keys are switched off around the deletes; from Lollipop on their
        // checks are deferred to commit instead, when every table is empty and no reference can
        // fail.
        final boolean supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        // Throws if called on the main thread, since deleting every row and vacuuming block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            if (!supportsDeferForeignKeys) {
                // Set before beginTransaction because SQLite ignores a change to foreign_keys
                // inside an open transaction.
                db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (supportsDeferForeignKeys) {
                db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // All deletes share one transaction, so a failure keeps none of them, and the order of
            // parent and child tables does not matter while checks are off or deferred.
            db.execSQL("DELETE FROM `remote_download_session`");
            db.execSQL("DELETE FROM `remote_download_data_block`");
            db.execSQL("DELETE FROM `api_queue`");
            db.execSQL("DELETE FROM `api_error_log`");
            db.execSQL("DELETE FROM `cloud_command`");
            db.execSQL("DELETE FROM `chat_message`");
            db.execSQL("DELETE FROM `read_receipt`");
            super.setTransactionSuccessful();
        } finally {
            // In finally so the transaction always ends; it rolls back unless
            // setTransactionSuccessful was reached.
            super.endTransaction();
            if (!supportsDeferForeignKeys) {
                db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // Checkpoints the write-ahead log into the main file before VACUUM rebuilds it; the
            // cursor is closed at once because only the side effect is wanted.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped while an outer transaction is
            // still open on this connection.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // CoroutineScopeHolder is passed as RoomOpenHelper's delegate, and the two fixed strings
        // are the schema identity RoomOpenHelper checks against the one stored in the file.
        final SupportSQLiteOpenHelper.Callback _openCallback =
                new RoomOpenHelper(config, new CoroutineScopeHolder(this, 7, 1),
                        "75b1aac16682ce00fc0fd9947712817f", "9798aeb446ee2d326230c1b3e69e566e");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name)
                .callback(_openCallback).build();
        // The factory and file name come from the configuration built in AppDatabase.getInstance,
        // so that name and factory apply here.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @NonNull
    @Override
    public final List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // Empty, so no automatic migration exists and a version change falls to manual migrations
        // or the destructive fallback.
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @NonNull
    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs =
                new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecs;
    }

    @NonNull
    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each DAO class maps to an empty list: none of them needs a type converter supplied to
        // the builder.
        _typeConvertersMap.put(QueueDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ContainerHolder.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(RalbeVanHolder.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(DaoHolder.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ReadReceiptDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ChatMessageDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ComponentHolder.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final ContainerHolder ralbeVanDao() {
        // Fast path without locking once the DAO exists.
        if (ralbeVanDao != null) {
            return ralbeVanDao;
        } else {
            synchronized(this) {
                // Rechecked under the lock because another thread may have created it between the
                // unlocked read and here.
                if(ralbeVanDao == null) {
                    ralbeVanDao = new SharedStateHolder(this);
                }
                return ralbeVanDao;
            }
        }
    }

    @Override
    public final ChatMessageDao remoteDownloadSessionDao() {
        if (remoteDownloadSessionDao != null) {
            return remoteDownloadSessionDao;
        } else {
            synchronized(this) {
                if(remoteDownloadSessionDao == null) {
                    remoteDownloadSessionDao = new ChatMessageDao(this);
                }
                return remoteDownloadSessionDao;
            }
        }
    }

    @Override
    public final RalbeVanHolder apiErrorLogDao() {
        if (apiErrorLogDao != null) {
            return apiErrorLogDao;
        } else {
            synchronized(this) {
                if(apiErrorLogDao == null) {
                    apiErrorLogDao = new RalbeVanHolder(this);
                }
                return apiErrorLogDao;
            }
        }
    }

    @Override
    public final QueueDao chatMessageDao() {
        if (chatMessageDao != null) {
            return chatMessageDao;
        } else {
            synchronized(this) {
                if(chatMessageDao == null) {
                    chatMessageDao = new DaoHolder(this, 3);
                }
                return chatMessageDao;
            }
        }
    }

    @Override
    public final ComponentHolder cloudCommandDao() {
        if (cloudCommandDao != null) {
            return cloudCommandDao;
        } else {
            synchronized(this) {
                if(cloudCommandDao == null) {
                    // The holder is filled completely before it is written to the volatile field,
                    // so an unlocked reader never sees it with unset parts.
                    final ComponentHolder componentHolder = new ComponentHolder();
                    componentHolder.primary = this;
                    componentHolder.secondary = new ComponentFactory(componentHolder, this, 11);
                    componentHolder.tertiary = new ReadReceiptMutationAdapter(this, 0);
                    componentHolder.quaternary = new ReadReceiptMutationAdapter(this, 1);
                    cloudCommandDao = componentHolder;
                }
                return cloudCommandDao;
            }
        }
    }

    @Override
    public final ReadReceiptDao readReceiptDao() {
        if (readReceiptDao != null) {
            return readReceiptDao;
        } else {
            synchronized(this) {
                if(readReceiptDao == null) {
                    readReceiptDao = new ReadReceiptDao(this);
                }
                return readReceiptDao;
            }
        }
    }

    @Override
    public final DaoHolder remoteDownloadDataBlockDao() {
        if (remoteDownloadDataBlockDao != null) {
            return remoteDownloadDataBlockDao;
        } else {
            synchronized(this) {
                if(remoteDownloadDataBlockDao == null) {
                    remoteDownloadDataBlockDao = new DaoHolder(this, 0);
                }
                return remoteDownloadDataBlockDao;
            }
        }
    }
}
