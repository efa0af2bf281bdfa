/*
 * Reads the CAN log kept in the agr_log table back into AgrCanLog objects. A lazily created,
 * synchronized singleton shares TmsDatabaseHelper. loadAllLogs opens the writable database on
 * first use, queries every row oldest first and turns each row into an AgrCanLog through readLog.
 */
package com.renravik.drivers.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renravik.drivers.agr.model.AgrCanLog;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;

import org.joda.time.DateTime;

public final class AgrLogDao {

	/**
	 * Pattern of the stored time text. It carries no zone, so Joda parses it in the default time
	 * zone.
	 */
	public static final DateTimeFormatter TIMESTAMP_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

	public SQLiteDatabase db;

	public final TmsDatabaseHelper helper;

	public static AgrLogDao instance;


	public static synchronized AgrLogDao getInstance(Context context) {
		if (instance == null) {
			instance = new AgrLogDao(context.getApplicationContext());
		}
		return instance;
	}

	public AgrLogDao(Context context) {
		this.helper = TmsDatabaseHelper.getInstance(context);
	}

	public static AgrCanLog readLog(Cursor cursor) {
		cursor.getInt(cursor.getColumnIndex("id"));
		// The flag is stored as an integer, and only 1 maps to true.
		final boolean received = cursor.getInt(cursor.getColumnIndex("received")) == 1;
		final DateTime time =
				TIMESTAMP_FORMAT.parseDateTime(cursor.getString(cursor.getColumnIndex("time")));
		final String device = cursor.getString(cursor.getColumnIndex("device"));
		final String opcode = cursor.getString(cursor.getColumnIndex("opcode"));
		final String varId = cursor.getString(cursor.getColumnIndex("varId"));
		final String varIndex = cursor.getString(cursor.getColumnIndex("varIndex"));
		final String value = cursor.getString(cursor.getColumnIndex("value"));
		AgrCanLog agrCanLog =
				new AgrCanLog(time, received, device, opcode, varId, varIndex, value);
		return agrCanLog;
	}

	public final ArrayList<AgrCanLog> loadAllLogs() {

		if (db == null) {
			db = helper.getWritableDatabase();
		}
		final Cursor cursor = db.rawQuery(
				"SELECT * FROM agr_log ORDER BY time ASC",
				new String[] {});
		ArrayList<AgrCanLog> log = new ArrayList<>();
		try {
			// An empty table makes moveToFirst return false, so an empty list is returned.
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					readLog(cursor);
					log.add(readLog(cursor));
					cursor.moveToNext();
				}
			}
		} finally {
			// The finally block closes the cursor even when a row fails to parse.
			if (cursor != null) {
				cursor.close();
			}
		}
		return log;
	}

}
