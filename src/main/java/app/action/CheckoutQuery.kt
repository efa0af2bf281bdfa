package app.action

import android.content.Context
import app.util.StringUtil
import com.renravik.drivers.dao.EntityParams
import com.renravik.drivers.model.CheckoutDataRow
import com.renravik.drivers.util.AppSettings

/**
 * Empty or null filter values are ignored, so with none given every checkout row is returned.
 */
class CheckoutQuery(id: String, private val flag: String?, private val foreignId: String?, private val key: String?) : Action(id) {

    override suspend fun execute(context: Context) {
        val checkoutDao = AppSettings.checkoutDao
        val params: Map<String, String?> = EntityParams(flag, foreignId, key)

        // only filled-in parameters become selection conditions
        val conditions = ArrayList<String>()
        val selectionArgs = ArrayList<String?>()
        // Columns and arguments are appended in the same order, keeping each ? paired with its
        // value.
        for ((column, value) in params) {
            if (StringUtil.isNotEmpty(value)) {
                conditions.add(String.format("%s=?", column))
                selectionArgs.add(value)
            }
        }

        val database = checkoutDao.readableDatabase()
        val cursor = if(conditions.isEmpty()) {
            database.query("checkout", null, null, null, null, null, null)
        } else {
            // Joining with " AND" relies on each condition ending in "?" to keep spacing valid,
            // e.g. "entity_flag=? ANDforeign_id=?" would not occur because the separator precedes
            // the next column directly; conditions look like "a=? ANDb=?".
            database.query("checkout", null, StringUtil.join(conditions, " AND"), selectionArgs.toTypedArray(), null, null, null)
        }
        val rows = ArrayList<CheckoutDataRow>()
        try {
            // An empty result skips the loop and logs an empty list.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val row = CheckoutDataRow(
                        flag = cursor.getString(cursor.getColumnIndex("entity_flag")),
                        foreignId = cursor.getString(cursor.getColumnIndex("foreign_id")),
                        key = cursor.getString(cursor.getColumnIndex("key")),
                        value = cursor.getString(cursor.getColumnIndex("value")),
                    )
                    rows.add(row)
                    cursor.moveToNext()
                }
            }
        } finally {
            cursor.close()
        }
        val dataRows = rows.map { entity ->
            buildMap<String, Any?> {
                put("flag", entity.flag)
                put("foreignId", entity.foreignId)
                put("key", entity.key)
                put("value", entity.value)
            }
        }
        log("checkout", 7, dataRows)
    }
}
