/*
 * Lazily creates, under a lock, one process-wide instance bound to the shared TmsDatabaseHelper,
 * using the application context so no Activity is retained.
 */
package com.renravik.drivers.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseAccessor {

	public SQLiteDatabase db;

	public final TmsDatabaseHelper helper;

	public static DatabaseAccessor instance;


	public static synchronized DatabaseAccessor getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseAccessor(context.getApplicationContext());
		}
		return instance;
	}

	public DatabaseAccessor(Context context) {
		this.helper = TmsDatabaseHelper.getInstance(context);
	}
}
