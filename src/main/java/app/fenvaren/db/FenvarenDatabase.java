/*
 * Opens the "fenvaren.db" SQLite database at version 3 and creates its two tables. getInstance
 * builds the helper once and attaches the trip log item DAO and the question field DAO, each
 * holding a writable database. onUpgrade adds the address columns that version 3 introduced.
 */
package app.fenvaren.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renravik.drivers.util.AppLog;

public final class FenvarenDatabase extends SQLiteOpenHelper {

	public static FenvarenDatabase instance;

	public TripLogItemDao tripLogItemDao;
	public TripLogQuestionFieldDao tripLogQuestionFieldDao;

	public static FenvarenDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new FenvarenDatabase(context.getApplicationContext(), "fenvaren.db", null, 3);
			instance.tripLogItemDao = new TripLogItemDao(instance);
			// Opening the writable database here runs onCreate or onUpgrade, and each DAO's
			// database field must be set before its queries run.
			instance.tripLogItemDao.database = instance.tripLogItemDao.helper.getWritableDatabase();

			instance.tripLogQuestionFieldDao = new TripLogQuestionFieldDao(instance);
			instance.tripLogQuestionFieldDao.database = instance.tripLogQuestionFieldDao.helper.getWritableDatabase();
		}
		return instance;
	}

	public FenvarenDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(TripLogItemDao.CREATE_SQL);
		db.execSQL(TripLogQuestionFieldDao.CREATE_SQL);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		AppLog.info("FENVAREN_DATABASE", "Upgrading database from version " + oldVersion + " to " + newVersion);
		// Any database at version 1 or 2 gets the four address columns; a fresh install already
		// has them through CREATE_SQL. If an ALTER fails, it is logged and the upgrade still
		// completes, so the later ALTERs in the block are skipped.
		if (oldVersion <= 2) {
			try {
				db.execSQL("ALTER TABLE trip_log_item ADD street VARCHAR DEFAULT(null);");
				db.execSQL("ALTER TABLE trip_log_item ADD city VARCHAR DEFAULT(null);");
				db.execSQL("ALTER TABLE trip_log_item ADD zip_code VARCHAR DEFAULT(null);");
				db.execSQL("ALTER TABLE trip_log_item ADD country VARCHAR DEFAULT(null);");
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.error("FENVAREN_DATABASE", "failed migrating database", e, true);
			}
		}
	}
}
