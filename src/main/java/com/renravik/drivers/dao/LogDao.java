/*
 * Writes app log entries to the logs table and reads them back, and turns a MultiFieldState filter
 * into an SQL WHERE clause. getInstance opens the logs database lazily through a static
 * TmsDatabaseHelper field and keeps one writable connection. insertEntry writes rows with dates
 * formatted by DATE_FORMAT, and bundleOf builds the selection and its arguments. entryFromCursor
 * maps a row back to an entry, and delete and selectOldestEntry are built on these helpers.
 */
package com.renravik.drivers.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import app.log.LogLevel;
import app.logging.MultiFieldState;

import com.renravik.drivers.logging.model.LogEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The app log's store: the table "logs" of d2t_logs.db (TmsDatabaseHelper's logs kind, which
 * creates it). Entries are written by the log writer and read back by the log screen
 * (BackgroundTask) and the log upload (UploadLogTask), which filter them through a
 * MultiFieldState: first = from (inclusive), second = to (exclusive), third = message categories
 * (the "type" column), result = log levels, extra = tags, tag = ORDER BY, count = LIMIT.
 */
public final class LogDao {

    /** Dates are stored in UTC with milliseconds, so text order is time order. */
    public static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSS").withZoneUTC();

    /**
     * Set once under getInstance's lock and never replaced, so every caller shares the same
     * database connection.
     */
    private static LogDao instance;

    public final SQLiteDatabase database;

    private LogDao(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized LogDao getInstance(Context context) {
        if (instance == null) {
            // The helper lives in a static field of TmsDatabaseHelper, so a helper created earlier
            // is reused instead of opening the logs file a second time; the application context
            // keeps no activity alive.
            if (TmsDatabaseHelper.logsDatabase == null) {
                TmsDatabaseHelper.logsDatabase = new TmsDatabaseHelper(context.getApplicationContext(), 1);
            }
            instance = new LogDao(TmsDatabaseHelper.logsDatabase.getWritableDatabase());
        }
        return instance;
    }

    /** Writes one entry; returns its row id, or -1 when the insert failed. */
    public long insertEntry(DateTime dateTime, String tag, String message, String data, String dataPath, int severity, int action) {
        ContentValues values = new ContentValues();
        // Formatting through DATE_FORMAT keeps the stored dates comparable as text, which the >=
        // and < filters in bundleOf and the ordering in selectOldestEntry depend on.
        values.put("date", DATE_FORMAT.print(dateTime));
        // A null tag is stored as an empty string, so this method never leaves NULL in the tag
        // column.
        values.put("tag", tag != null ? tag : "");
        values.put("message", message);
        values.put("data", data);
        values.put("data_path", dataPath);
        values.put("severity", severity);
        // The action argument goes into the type column, which bundleOf filters through
        // params.third and entryFromCursor reads back as the last LogEntry argument.
        values.put("type", action);
        return database.insert("logs", null, values);
    }

    /** The WHERE clause ("selection", null when nothing filters) and its values ("selection_args"). */
    public static Bundle bundleOf(MultiFieldState params) {
        List<String> clauses = new ArrayList<>();
        List<String> args = new ArrayList<>();
        // The instanceof checks skip any bound that is null or not a DateTime, so an unset bound
        // leaves that side open: with first set and second null, only "date >= ?" is added.
        if (params.first instanceof DateTime) {
            clauses.add("date >= ?");
            args.add(DATE_FORMAT.print((DateTime) params.first));
        }
        if (params.second instanceof DateTime) {
            clauses.add("date < ?");
            args.add(DATE_FORMAT.print((DateTime) params.second));
        }
        addIn(clauses, args, "type", params.third);
        addIn(clauses, args, "severity", params.result);
        addIn(clauses, args, "tag", params.extra);
        Bundle bundle = new Bundle();
        // With no clauses the selection is null and the argument array is empty, and
        // SQLiteDatabase then applies no WHERE clause, so delete with an empty filter removes
        // every row.
        bundle.putString("selection", clauses.isEmpty() ? null : String.join(" AND ", clauses));
        bundle.putStringArray("selection_args", args.toArray(new String[0]));
        return bundle;
    }

    private static void addIn(List<String> clauses, List<String> args, String column, Object values) {
        // A missing, non-collection or empty value adds no clause, so no empty "IN ()" is ever
        // built.
        if (!(values instanceof Collection) || ((Collection<?>) values).isEmpty()) {
            return;
        }
        Collection<?> collection = (Collection<?>) values;
        // One placeholder per element, with the arguments appended in the same order. For example,
        // a set of two LogLevels adds a severity IN clause with two placeholders.
        clauses.add(column + " IN (" + TmsDatabaseHelper.placeholders(collection.size()) + ")");
        for (Object value : collection) {
            // A LogLevel is bound by its value field so that it matches the integer severity
            // column; any other value is bound as its String.valueOf text.
            args.add(value instanceof LogLevel ? String.valueOf(((LogLevel) value).value) : String.valueOf(value));
        }
    }

    /** The entry of the cursor's current row. */
    public static LogEntry entryFromCursor(Cursor cursor) {
        // data_path is the only column checked for NULL before it is read; a NULL there gives a
        // null dataPath.
        int dataPath = cursor.getColumnIndexOrThrow("data_path");
        return new LogEntry(
                cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                DATE_FORMAT.parseDateTime(cursor.getString(cursor.getColumnIndexOrThrow("date"))),
                cursor.getString(cursor.getColumnIndexOrThrow("tag")),
                cursor.getString(cursor.getColumnIndexOrThrow("message")),
                cursor.getString(cursor.getColumnIndexOrThrow("data")),
                cursor.isNull(dataPath) ? null : cursor.getString(dataPath),
                cursor.getInt(cursor.getColumnIndexOrThrow("severity")),
                cursor.getInt(cursor.getColumnIndexOrThrow("type")));
    }

    /** Deletes the entries the filter matches; returns how many were deleted. */
    public int delete(MultiFieldState criteria) {
        Bundle where = bundleOf(criteria);
        return database.delete("logs", where.getString("selection"), where.getStringArray("selection_args"));
    }

    /** The oldest entry still stored, or null when the log is empty. */
    public LogEntry selectOldestEntry() {
        // Ordering by the date text with a limit of 1 returns the earliest entry, because
        // DATE_FORMAT text sorts in time order. moveToFirst is false on an empty table.
        try (Cursor cursor = database.query("logs", null, null, null, null, null, "date ASC", "1")) {
            return cursor.moveToFirst() ? entryFromCursor(cursor) : null;
        }
    }
}
