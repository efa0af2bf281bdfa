/*
 * Defines the trip_log_question_field table, reads its rows into TripLogQuestionField objects and
 * inserts new answers. Each row belongs to a trip log item through parent_id. The insert
 * timestamps the row in the default zone, in the format that TripLogItemDao sorts on.
 */
package app.fenvaren.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renravik.drivers.dao.ColumnDef;
import com.renravik.drivers.dao.ColumnFlag;
import com.renravik.drivers.fenvaren.model.TripLogQuestionField;
import com.renravik.drivers.util.AppLog;

import com.renravik.drivers.dao.TableDef;

import org.joda.time.DateTimeZone;
import org.joda.time.DateTime;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.Collections;
import java.util.List;

public final class TripLogQuestionFieldDao {

	public static final String CREATE_SQL;

	/**
	 * Includes milliseconds, so two answers saved within the same second still sort in the order
	 * they were written.
	 */
	public static final DateTimeFormatter dateFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss:SSS");

	public final FenvarenDatabase helper;
	public SQLiteDatabase database;

	static {
		TableDef tableDef = new TableDef("trip_log_question_field");
		Collections.addAll((List<? super String>) tableDef.holder, "parent_id", "question_id");
		tableDef.addRowWithColumns("id");
		tableDef.addRowWithColumns("parent_id");
		tableDef.addRowWithTag("question_id");
		tableDef.addRowWithTag("question_name");
		tableDef.addRowWithTag("answer");
		((List) tableDef.sink).add(new ColumnDef("date", 4, new ColumnFlag[0]));
		CREATE_SQL = tableDef.buildCreateTableSql();
	}

	public TripLogQuestionFieldDao(FenvarenDatabase helper) {
		this.helper = helper;
	}

	/**
	 * Static because it only reads the cursor; the row date is not carried into the result.
	 */
	public static TripLogQuestionField fromCursor(Cursor cursor) {
		long id = cursor.getInt(cursor.getColumnIndex("id"));
		long parentId = cursor.getLong(cursor.getColumnIndex("parent_id"));
		String questionId = cursor.getString(cursor.getColumnIndex("question_id"));
		String questionName = cursor.getString(cursor.getColumnIndex("question_name"));
		String answer = cursor.getString(cursor.getColumnIndex("answer"));

		return new TripLogQuestionField(id, parentId, questionId, questionName, answer);
	}

	/**
	 * Any exception is logged and swallowed, so the caller cannot tell whether the row was
	 * written.
	 */
	public final void insert(long parentId, String questionId, String questionName, String answer) {
		try {
			ContentValues row = new ContentValues(4);
			row.put("parent_id", parentId);
			row.put("question_id", questionId);
			row.put("question_name", questionName);
			row.put("date", dateFormat.print(new DateTime().withZone(DateTimeZone.getDefault())));
			row.put("answer", answer);
			// CONFLICT_REPLACE deletes any row that conflicts with the new one and inserts the new
			// row, instead of failing.
			database.insertWithOnConflict("trip_log_question_field", null, row, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			AppLog.error("TRIP_LOG_ITEM_FIELD_DAO", e.getMessage(), e, false);
		}
	}
}
