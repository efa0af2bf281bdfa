/*
 * Reads rows from the checkout table, optionally filtered by flag, foreign id and key, and reports
 * them as a list of maps through logWithData. Each non-empty parameter becomes an equality
 * condition. The conditions are joined with AND, and the values are passed as selection arguments
 * rather than spliced into the SQL.
 */
package app.action

import android.content.Context
import com.renravik.drivers.dao.TmsDatabaseHelper
import com.renravik.drivers.dao.EntityParams
import com.renravik.drivers.model.CheckoutDataRow
import com.renravik.drivers.util.AppSettings

class CheckoutQuery(id: String, private val flag: String?, private val foreignId: String?, private val key: String?) : Action(id) {

    override suspend fun execute(context: Context) {
        val checkoutDao = TmsDatabaseHelper.getInstance(context)
        // The map's keys serve as column names in the WHERE clause. For flag "x", foreignId null
        // and key "", only the flag entry passes the check below, giving one condition.
        val params = EntityParams(flag, foreignId, key) as Map<String, String?>

        // only filled-in parameters become selection conditions
        val conditions = ArrayList<String>()
        val selectionArgs = ArrayList<String?>()
        for ((column, value) in params) {
            if (!value.isNullOrEmpty()) {
                conditions.add(String.format("%s=?", column))
                selectionArgs.add(value)
            }
        }

        val database = checkoutDao.readableDatabase
        // With every parameter null or empty, the query has no selection, so the whole table is
        // returned.
        val cursor = if(conditions.isEmpty()) {
            database.query("checkout", null, null, null, null, null, null)
        } else {
            // e.g. "entity_flag=? AND foreign_id=?"
            database.query("checkout", null, conditions.joinToString(" AND "), selectionArgs.toTypedArray(), null, null, null)
        }
        val rows = ArrayList<CheckoutDataRow>()
        // The finally block closes the cursor even if reading a column throws.
        try {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val row = CheckoutDataRow(
                        cursor.getString(cursor.getColumnIndex("entity_flag")),
                        cursor.getString(cursor.getColumnIndex("foreign_id")),
                        cursor.getString(cursor.getColumnIndex("key")),
                        cursor.getString(cursor.getColumnIndex("value")),
                    )
                    rows.add(row)
                    cursor.moveToNext()
                }
            }
        } finally {
            cursor.close()
        }
        // Each row is re-keyed to flag, foreignId, key and value for the log payload.
        val dataRows = rows.map { entity ->
            buildMap<String, Any?> {
                put("flag", entity.flag)
                put("foreignId", entity.foreignId)
                put("key", entity.key)
                put("value", entity.value)
            }
        }
        logWithData("checkout", 7, dataRows)
    }
}
