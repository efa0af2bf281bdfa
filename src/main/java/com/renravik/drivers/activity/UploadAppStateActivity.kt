/*
 * Shows a progress spinner and launches uploadAppStateStart on the IO dispatcher from
 * lifecycleScope. collectAppState reads the rows owned by the employee's code from the entities,
 * checkout and activity_log tables, and attaches each entity's entity_meta pairs. rowToJson turns
 * each row into JSON. Four preference values are then added, and everything is wrapped in an
 * AppState with the employee id and a timestamp.
 */
package com.renravik.drivers.activity

import android.database.Cursor
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.chat.AppStateRepository
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.renravik.drivers.dao.TmsDatabaseHelper
import com.renravik.drivers.model.AppState
import com.renravik.drivers.model.Employee
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.filogic.drivers.R
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

/**
 * Shown after a logout when trips are synced at login (LogoutTask): uploads the driver's app
 * state (trips, checkout rows, activity log and the shift's preferences) so a later login on any
 * device can restore it, then stops the services and closes or returns to the login screen
 * (uploadAppStateStart, stopServicesAndReturn).
 */
class UploadAppStateActivity : AppCompatActivity() {
    /** When the upload started; the screen stays at least five seconds from then. */
    @JvmField var startTime = 0L
    /** When the screen was made, for the same minimum. */
    @JvmField val createdAt = System.currentTimeMillis()

    /**
     * Looked up on each access rather than cached in the activity.
     */
    val appStateRepository: AppStateRepository
        get() = AppStateRepository.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.addView(ProgressBar(this))
        val text = TextView(this)
        text.setText(R.string.upload_app_state_message)
        text.gravity = Gravity.CENTER
        layout.addView(text)
        setContentView(layout)
        // uploadAppStateStart receives this activity; the coroutine is cancelled if the activity
        // is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) { uploadAppStateStart(this@UploadAppStateActivity) }
    }

    /**
     * The app state of the employee: their entities (each with its "_meta" values), checkout rows
     * and activity log from the trips database, and the active trip, stop and shift start, as
     * AppStateRestorer reads them back ("entities", "checkout", "activities", "prefs").
     */
    suspend fun collectAppState(employee: Employee): AppState = withContext(Dispatchers.IO) {
        // The !! operators throw a NullPointerException if the employee has no code here or no id
        // when the AppState is built.
        val code = employee.code!!
        val db = TmsDatabaseHelper.getInstance(this@UploadAppStateActivity).readableDatabase
        val entities = JsonArray()
        // Every entity row triggers its own meta query, so n entities cost n + 1 queries; for
        // example, 3 entities cost 4.
        db.query("entities", null, "owner = ?", arrayOf(code), null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                val row = rowToJson(cursor)
                val meta = JsonObject()
                db.query(
                    "entity_meta", arrayOf("meta_key", "meta_value"), "entity_id = ?",
                    arrayOf(cursor.getLong(cursor.getColumnIndexOrThrow("id")).toString()), null, null, null
                ).use { metaCursor ->
                    while (metaCursor.moveToNext()) {
                        // addProperty replaces an existing key, so a repeated meta_key keeps only
                        // the value from its last row.
                        meta.addProperty(metaCursor.getString(0), metaCursor.getString(1))
                    }
                }
                // Added after the row's columns, so a column that is itself named _meta would be
                // overwritten.
                row.add("_meta", meta)
                entities.add(row)
            }
        }
        val checkout = JsonArray()
        db.query("checkout", null, "owner = ?", arrayOf(code), null, null, null).use { cursor ->
            while (cursor.moveToNext()) checkout.add(rowToJson(cursor))
        }
        val activities = JsonArray()
        db.query("activity_log", null, "owner = ?", arrayOf(code), null, null, null).use { cursor ->
            while (cursor.moveToNext()) activities.add(rowToJson(cursor))
        }
        AppLog.debug("AppStateRepository", "${entities.size()} entities, ${checkout.size()} checkout rows, ${activities.size()} activities to sync")
        val prefs = JsonObject()
        // Exactly these four keys go under "prefs", each read as a string.
        for (key in listOf("PREF_ACTIVE_MANIFEST_F", "PREF_ACTIVE_STOP", "PREF_ACTIVE_STOP_FLAG", "PREF_SHIFT_START_TIME")) {
            prefs.addProperty(key, PreferencesUtil.getString(this@UploadAppStateActivity, key))
        }
        val data = JsonObject()
        data.add("entities", entities)
        data.add("checkout", checkout)
        data.add("activities", activities)
        data.add("prefs", prefs)
        // Local time, ISO: a sync at 14:05 local shows 14:05.
        AppState(employee.id!!, ISODateTimeFormat.dateTime().print(DateTime.now()), data)
    }

    /**
     * Maps each column by its SQLite storage type: NULL becomes JSON null, INTEGER a long, FLOAT a
     * double, and anything else goes through getString. Example: a row with id 7, weight 2.5 and
     * note NULL gives {"id":7,"weight":2.5,"note":null}.
     */
    private fun rowToJson(cursor: Cursor): JsonObject {
        val row = JsonObject()
        for (i in 0 until cursor.columnCount) {
            val name = cursor.getColumnName(i)
            when (cursor.getType(i)) {
                // Adding null stores a JSON null, so the key stays present in the row.
                Cursor.FIELD_TYPE_NULL -> row.add(name, null)
                Cursor.FIELD_TYPE_INTEGER -> row.addProperty(name, cursor.getLong(i))
                Cursor.FIELD_TYPE_FLOAT -> row.addProperty(name, cursor.getDouble(i))
                else -> row.addProperty(name, cursor.getString(i))
            }
        }
        return row
    }
}
