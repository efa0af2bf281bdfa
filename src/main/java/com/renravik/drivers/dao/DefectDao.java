/*
 * Loads every row of the defect table as a list of Defect objects. getInstance2 hands out a shared
 * instance built on the app database helper, and getDatabase opens the writable database once and
 * caches it. getAllDefects streams the cursor through CursorIterable and DefectCursorMapper into a
 * list, and any failure while reading is logged and becomes an empty list.
 */
package com.renravik.drivers.dao;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import kotlin.io.CloseableKt;

import kotlin.collections.CollectionsKt;

import com.renravik.drivers.util.AppLog;



import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.List;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import org.joda.time.DateTimeZone;

public final class DefectDao {
    public static final Object lock;

    public static final DateTimeFormatter dateFormat;
    public final TmsDatabaseHelper dbHelper;

    public SQLiteDatabase database;

    public static volatile DefectDao instance;

    static {
        lock = new Object();
        // Times are written with milliseconds after a colon and use the UTC zone.
        dateFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss:SSS").withZone(DateTimeZone.UTC);
    }

    public DefectDao(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        TmsDatabaseHelper helper = TmsDatabaseHelper.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(helper, "getInstance(...)");
        this.dbHelper = helper;
    }

    /**
     * Returns the cached instance when one is set; otherwise a new one is built and stored while
     * holding the lock.
     */
    public static final DefectDao getInstance2(Context context) {
        Object monitor = lock;
        Intrinsics.checkNotNullParameter(context, "context");

        DefectDao defectDao = instance;
        if (defectDao == null) {
            synchronized (monitor) {
                defectDao = new DefectDao(context);

                instance = defectDao;
            }
        }

        return defectDao;
    }

    /**
     * Opens the writable database on first use and keeps it in database for later calls.
     */
    public final SQLiteDatabase getDatabase() {
        SQLiteDatabase db = this.database;
        if (db == null) {
            synchronized (this) {
                db = this.dbHelper.getWritableDatabase();
                this.database = db;
            }
            Intrinsics.checkNotNullExpressionValue(db, "synchronized(...)");
        }

        return db;
    }

    public final List getAllDefects() {
        try {
            Cursor cursor = this.getDatabase().query("defect", null, null, new String[0], null, null, null);
            if (cursor == null) {
                return CollectionsKt.emptyList();
            }
            List defects;
            try {
                // The sequence is mapped lazily, so each row becomes a Defect before the next
                // advance moves the shared cursor.
                Sequence source = SequencesKt.generateSequence(new CursorIterable(cursor, 0));
                DefectCursorMapper mapper = DefectCursorMapper.INSTANCE;

                defects = SequencesKt.toList(SequencesKt.map(source, mapper));
            } catch (Throwable th) {
                // The cursor is closed on both paths; on failure, a close error is attached to the
                // original error.
                CloseableKt.closeFinally(cursor, th);
                throw th;
            }
            CloseableKt.closeFinally(cursor, null);
            return defects;
        } catch (Exception e) {
            // Exceptions from opening or querying, not only from mapping, end here and yield an
            // empty list.
            AppLog.error("DefectsDao", "failed selecting defects", e, true);
        }

        return CollectionsKt.emptyList();
    }
}
