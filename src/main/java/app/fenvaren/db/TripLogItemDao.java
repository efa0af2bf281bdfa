/*
 * Defines the trip_log_item table and rebuilds TripLogItem objects from its rows. fromCursor reads
 * each column by name and then loads the item's question fields through the question field DAO's
 * database. Both DAOs need their database fields, which FenvarenDatabase.getInstance sets before
 * first use. Date-time columns are text in one fixed format, so rows written in any other way
 * cannot be parsed.
 */
package app.fenvaren.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renravik.drivers.dao.ColumnDef;
import com.renravik.drivers.dao.ColumnFlag;
import com.renravik.drivers.fenvaren.model.TripLogItem;
import com.renravik.drivers.fenvaren.model.TripLogQuestionField;
import com.renravik.drivers.util.AppLog;

import com.renravik.drivers.dao.TableDef;

import org.joda.time.DateTime;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

public final class TripLogItemDao {

	public static final String CREATE_SQL;

	/**
	 * No zone is given, so parsing uses the default zone of the device. For example, "2020-01-05
	 * 14:30:00" parses to that local time.
	 */
	public static final DateTimeFormatter dateFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

	public final FenvarenDatabase helper;
	/**
	 * Null until FenvarenDatabase.getInstance opens it.
	 */
	public SQLiteDatabase database;

	static {
		// record_id is the primary key with auto-increment, and the question fields point at it
		// through their parent_id column.
		TableDef tableDef = new TableDef("trip_log_item");
		tableDef.addRowWithColumns("record_id");
		tableDef.addEntry(ColumnFlag.PRIMARY_KEY);
		tableDef.addEntry(ColumnFlag.AUTO_INCREMENT);
		((List) tableDef.sink).add(new ColumnDef("date_time", 4, new ColumnFlag[0]));
		((List) tableDef.sink).add(new ColumnDef("date_time_local", 4, new ColumnFlag[0]));
		tableDef.addRowWithColumns("activity_id");
		tableDef.addRowWithIntTag("activity_name", 64);
		tableDef.addRowWithIntTag("driver_id", 128);
		tableDef.addRowWithIntTag("driver_name", 128);
		tableDef.addRowWithColumns("duration");
		((List) tableDef.sink).add(new ColumnDef("mileage", 3, new ColumnFlag[0]));
		((List) tableDef.sink).add(new ColumnDef("latitude", 3, new ColumnFlag[0]));
		((List) tableDef.sink).add(new ColumnDef("longitude", 3, new ColumnFlag[0]));
		// These four columns match the ones onUpgrade adds, so fresh and upgraded databases end up
		// with the same set.
		tableDef.addRowWithTag("street");
		tableDef.addRowWithTag("city");
		tableDef.addRowWithTag("zip_code");
		tableDef.addRowWithTag("country");
		tableDef.addRowWithIntTag("trailer_id", 16);
		tableDef.addRowWithIntTag("trailer_license", 16);
		tableDef.addRowWithIntTag("vehicle_id", 16);
		tableDef.addRowWithIntTag("vehicle_license", 16);
		CREATE_SQL = tableDef.buildCreateTableSql();
	}

	public TripLogItemDao(FenvarenDatabase helper) {
		this.helper = helper;
	}

	/**
	 * Expects a cursor positioned on a row whose columns include every name read below.
	 */
	public final TripLogItem fromCursor(Cursor cursor) {
		long id = cursor.getLong(cursor.getColumnIndex("record_id"));

		String dateTimeStr = cursor.getString(cursor.getColumnIndex("date_time"));
		// parseDateTime throws on text that does not match the pattern, and this throw is not
		// caught, so one bad row aborts the whole call.
		DateTime dateTime = dateFormat.parseDateTime(dateTimeStr);

		String dateTimeLocalStr = cursor.getString(cursor.getColumnIndex("date_time_local"));
		DateTime dateTimeLocal = dateFormat.parseDateTime(dateTimeLocalStr);

		int activityId = cursor.getInt(cursor.getColumnIndex("activity_id"));
		String activityName = cursor.getString(cursor.getColumnIndex("activity_name"));

		String driverId = cursor.getString(cursor.getColumnIndex("driver_id"));
		String driverName = cursor.getString(cursor.getColumnIndex("driver_name"));

		int duration = cursor.getInt(cursor.getColumnIndex("duration"));
		double mileage = cursor.getDouble(cursor.getColumnIndex("mileage"));
		double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
		double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));

		String street = cursor.getString(cursor.getColumnIndex("street"));
		String city = cursor.getString(cursor.getColumnIndex("city"));
		String zipCode = cursor.getString(cursor.getColumnIndex("zip_code"));
		String country = cursor.getString(cursor.getColumnIndex("country"));

		String trailerId = cursor.getString(cursor.getColumnIndex("trailer_id"));
		String trailerLicense = cursor.getString(cursor.getColumnIndex("trailer_license"));

		String vehicleId = cursor.getString(cursor.getColumnIndex("vehicle_id"));
		String vehicleLicense = cursor.getString(cursor.getColumnIndex("vehicle_license"));

		// Uses the other DAO's database field, which getInstance must already have set.
		TripLogQuestionFieldDao fieldDao = helper.tripLogQuestionFieldDao;
		ArrayList<TripLogQuestionField> fields = new ArrayList<>();
		// Load the question fields that belong to this item, ordered by date
		try (Cursor fieldCursor = fieldDao.database.query("trip_log_question_field", null, String.format("%s = ?", "parent_id"),
				new String[]{String.valueOf(id)}, null, null, "date")) {
			while (fieldCursor.moveToNext()) {
				fields.add(TripLogQuestionFieldDao.fromCursor(fieldCursor));
			}
		} catch (Exception e) {
			AppLog.error("TRIP_LOG_ITEM_FIELD_DAO", e.getMessage(), e, true);
		}

		return new TripLogItem(id, dateTime, dateTimeLocal, activityId, activityName, driverId, driverName, duration, mileage, latitude, longitude, street, city, zipCode, country, trailerId, trailerLicense, vehicleId, vehicleLicense, fields);
	}
}
