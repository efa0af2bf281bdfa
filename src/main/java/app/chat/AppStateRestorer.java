/*
 * Restores a saved AppState snapshot for one employee into the local SQLite database and shared
 * preferences. Inside a single transaction it replaces the owner's entities (with their
 * entity_meta rows), checkout rows and activity_log rows. The entities are first built into a tree
 * by buildTree and EntityNode, then inserted depth first by insertEntities, so each child can
 * point at its parent's new row id. From the newest restored activity it derives the current code
 * and start time, then writes the snapshot's prefs, resets settings and queues a sync status of 1
 * on success or 2 on failure.
 */
package app.chat;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ralbevan.AppCenterRalbeVanRepository;

import com.renravik.drivers.dao.ActivityLogDao;
import com.renravik.drivers.dao.TmsDatabaseHelper;
import com.renravik.drivers.model.ActivityLog;
import com.renravik.drivers.model.AppState;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.model.Employee;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormatter;

public final class AppStateRestorer {
    public final AppState state;
    public final Employee $employee;
    public final Context context;

    public AppStateRestorer(Context context, AppState appState, Employee employee) {
        this.state = appState;
        this.$employee = employee;
        this.context = context;
    }

    /**
     * Inserts each node and then its children, passing the new row id down as their parent_id;
     * top-level calls use 0. Each item must carry a _meta object, and every entry in it becomes
     * one entity_meta row tied to the new row id.
     */
    public static final void insertEntities(SQLiteDatabase dbReadWrite, List list, long parentId) {
        for (EntityNode itemsHolder : (List<EntityNode>) list) {
            JsonObject itemContent = itemsHolder.item;
            ContentValues contentValuesOf$default = toContentValues(itemContent);
            // The snapshot id is dropped so SQLite assigns a fresh row id; the old ids only serve
            // to build the tree.
            contentValuesOf$default.remove("id");
            contentValuesOf$default.put("parent_id", Long.valueOf(parentId));
            long insert = dbReadWrite.insert("entities", null, contentValuesOf$default);
            for (Map.Entry<String, JsonElement> entry : itemContent.getAsJsonObject("_meta").entrySet()) {
                String key = (String) entry.getKey();
                JsonElement value = entry.getValue();
                ContentValues pairArr = new ContentValues(3);
                pairArr.put("entity_id", Long.valueOf(insert));
                pairArr.put("meta_key", key);
                // Meta values are stored as text, so a JSON number 5 is saved as "5".
                String asString = value.getAsString();
                pairArr.put("meta_value", asString);
                dbReadWrite.insert("entity_meta", null, pairArr);
            }
            insertEntities(dbReadWrite, itemsHolder.children, insert);
        }
    }

    /**
     * The entities of the snapshot as a tree: each entity under the one its parent_id names; an
     * entity whose parent is not in the snapshot (or 0) is a top-level one.
     */
    public static List<EntityNode> buildTree(List<JsonObject> items) {
        // Ids are collected first so a parent_id can be checked against the whole snapshot.
        // Example: items 1 (parent 0), 2 (parent 1) and 3 (parent 9) give roots 1 and 3, with 2
        // placed under 1.
        Set<Long> ids = new HashSet<>();
        for (JsonObject item : items) {
            ids.add(longOf(item, "id"));
        }
        List<EntityNode> roots = new ArrayList<>();
        for (JsonObject item : items) {
            long parentId = longOf(item, "parent_id");
            // Items that only point at each other in a cycle are never roots and are not reached
            // from one, so they are not restored.
            if (parentId == 0L || !ids.contains(parentId)) {
                roots.add(new EntityNode(item, items));
            }
        }
        return roots;
    }

    /**
     * A missing key or a JSON null reads as 0, so such an item counts as top-level. A non-numeric
     * string throws from getAsLong.
     */
    private static long longOf(JsonObject item, String key) {
        JsonElement element = item.get(key);
        return element == null || element.isJsonNull() ? 0L : element.getAsLong();
    }

    /** A row's columns from the snapshot: primitives as they are, nulls as NULL; objects are left out. */
    public static ContentValues toContentValues(JsonObject item) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, JsonElement> entry : item.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                values.putNull(entry.getKey());
            } else if (value.isJsonPrimitive()) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    values.put(entry.getKey(), primitive.getAsBoolean());
                } else if (primitive.isNumber()) {
                    Number number = primitive.getAsNumber();
                    String text = number.toString();
                    // The number's own text picks the column type: "3.5" is stored as a double and
                    // "3" as a long. An exponent form without a dot, such as 1e3, takes the long
                    // branch.
                    if (text.contains(".")) {
                        values.put(entry.getKey(), number.doubleValue());
                    } else {
                        values.put(entry.getKey(), number.longValue());
                    }
                } else {
                    // JSON objects and arrays match neither branch and get no column, which keeps
                    // _meta out of the entities row.
                    values.put(entry.getKey(), primitive.getAsString());
                }
            }
        }
        return values;
    }

    /** One entity of the snapshot with the entities below it. */
    public static final class EntityNode {
        public final JsonObject item;
        public final List<EntityNode> children = new ArrayList<>();

        /**
         * Scans every item for ones whose parent_id equals this id and builds them recursively. An
         * id of 0 collects no children, and the item itself is skipped so one naming itself as
         * parent cannot recurse.
         */
        EntityNode(JsonObject item, List<JsonObject> all) {
            this.item = item;
            long id = longOf(item, "id");
            for (JsonObject other : all) {
                if (other != item && id != 0L && longOf(other, "parent_id") == id) {
                    children.add(new EntityNode(other, all));
                }
            }
        }
    }

    /**
     * Returns true when the prefs held a non-null PREF_SHIFT_START_TIME. On an Exception the
     * failure is logged and reported, and thrown on to the caller (AppStateRepository wraps it).
     */
    public final boolean restore() throws Exception {
        boolean result;
        try {
            AppLogger.info("AppStateRepository", "start restoring state " + this.state.getTimestamp() + " for driverId "
                    + this.$employee.getId() + " (" + this.$employee.getName() + ")");
            // The employee code is the owner value that scopes every delete and query against the
            // restored tables.
            String code = this.$employee.getCode();
            SQLiteDatabase dbReadWrite = TmsDatabaseHelper.getInstance(this.context).getReadableDatabase();
            AppState appState = this.state;
            Context appContext = this.context;
            // If any step before setTransactionSuccessful throws, endTransaction rolls back, and
            // the owner's previous rows stay in place.
            dbReadWrite.beginTransaction();
            try {
                Cursor c = dbReadWrite.query("entities", null, "owner=?", new String[]{code}, null, null, null);
                try {
                    // The meta rows of the owner's entities go before the entities themselves.
                    while (c.moveToNext()) {
                        dbReadWrite.delete("entity_meta", "entity_id=?", new String[]{String.valueOf(c.getLong(c.getColumnIndexOrThrow("id")))});
                    }
                } finally {
                    c.close();
                }

                // The meta rows for these entities were already removed using ids from the cursor
                // above.
                dbReadWrite.delete("entities", "owner=?", new String[]{code});
                // The snapshot must hold "entities", "checkout" and "activities" arrays of
                // objects. A missing array throws here, which rolls the transaction back.
                JsonArray entities = appState.getData().getAsJsonArray("entities");
                ArrayList<JsonObject> instance = new ArrayList<>(entities.size());
                for (JsonElement element : entities) {
                    instance.add(element.getAsJsonObject());
                }
                // Roots are inserted with parent_id 0.
                AppStateRestorer.insertEntities(dbReadWrite, buildTree(instance), 0L);

                dbReadWrite.delete("checkout", "owner=?", new String[]{code});
                for (JsonElement element : appState.getData().getAsJsonArray("checkout")) {
                    // Unlike entities, checkout rows keep their snapshot id and other columns as
                    // given.
                    dbReadWrite.insert("checkout", null, toContentValues(element.getAsJsonObject()));
                }

                dbReadWrite.delete("activity_log", "owner=?", new String[]{code});
                for (JsonElement element : appState.getData().getAsJsonArray("activities")) {
                    dbReadWrite.insert("activity_log", null, toContentValues(element.getAsJsonObject()));
                }

                // Reads only the single newest activity of the owner, ordered by its start time,
                // with the rowid column added.
                Cursor query = dbReadWrite.query("activity_log", new String[]{"*", "rowid"}, "owner=?",
                        new String[]{code}, null, null, "datetime(start) DESC", "1");
                if (query != null) {
                    try {
                        ArrayList<ActivityLog> logs = ActivityLogDao.readActivityLogs(appContext, query, false);
                        ActivityLog latestLog = logs.isEmpty() ? null : logs.get(0);
                        if (latestLog != null) {
                            DateTime start = latestLog.getStart();
                            Code currentCode = latestLog.toCode(appContext);
                            int maxDurationMinutes = AppSettings.loginSettings.loginSwitchVehicleMaxDurationMinutes();
                            String logCode = latestLog.getCode();
                            // a switch-vehicle activity that ran longer than allowed continues as an irresponsible activity
                            if (Integer.parseInt(logCode) == 35 && maxDurationMinutes > 0
                                    && Minutes.minutesBetween(latestLog.getStart(), new DateTime()).getMinutes() >= maxDurationMinutes) {
                                currentCode = Code.activityIrresponsible(appContext);
                                // Example: start 08:00, a maximum of 30 minutes and now 08:45 give
                                // 45 ≥ 30, so an irresponsible activity is logged at 08:30.
                                DateTime timestamp = start.plusMinutes(maxDurationMinutes);
                                AppSettings.activityLogger.logActivity(currentCode.getDescription(), currentCode.getIcon(),
                                        timestamp, currentCode.getCodeString(), currentCode.getExtra(),
                                        currentCode.getForeignId(), code, AppPreferences.getClientId(appContext));
                                // Moves the stored start to match the new activity, 08:30 in the
                                // example above.
                                start = start.plusMinutes(maxDurationMinutes);
                                AppLogger.info("AppStateRepository", "switch vehicle max duration of " + maxDurationMinutes
                                        + " minutes was exceeded, adding irresponsible activity with start "
                                        + timestamp.toString("yyyy-MM-dd HH:mm:ss"));
                            }
                            DateTimeFormatter dateTimeFormatter = AppPreferences.dateTimeFormatter;
                            // These preference writes are not part of the database transaction, so
                            // they remain if a later step fails and the database rolls back.
                            PreferencesUtil.putDateTime(appContext, "PREF_STARTTIME", start);
                            PreferencesUtil.putString(appContext, "PREF_CURRENT_CODE", new Gson().toJson(currentCode));
                            AppSettings.currentCode = currentCode;
                        }
                    } finally {
                        query.close();
                    }
                }
                dbReadWrite.setTransactionSuccessful();
            } finally {
                dbReadWrite.endTransaction();
            }

            JsonElement prefsElement = this.state.getData().get("prefs");
            // Prefs are optional. If they are absent or not an object, no preferences are written
            // and the result is false.
            JsonObject prefs = prefsElement != null && prefsElement.isJsonObject() ? prefsElement.getAsJsonObject() : null;
            boolean hasShiftStartTime;
            if (prefs != null) {
                Context prefsContext = this.context;
                Iterator iterator = prefs.entrySet().iterator();
                hasShiftStartTime = false;
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    JsonElement value = (JsonElement) entry.getValue();
                    if (Intrinsics.areEqual(key, "PREF_SHIFT_START_TIME")) {
                        // A JSON null is not a JsonPrimitive, so a null shift start time does not
                        // count.
                        if (value instanceof JsonPrimitive && value.getAsString() != null) {
                            hasShiftStartTime = true;
                        }
                    }
                    // Each value type goes to the matching preference setter. Whole numbers past
                    // the int range are stored as long, fractions as float, and others as int.
                    if (value instanceof JsonPrimitive) {
                        JsonPrimitive primitive = (JsonPrimitive) value;
                        if (primitive.isString()) {
                            PreferencesUtil.putString(prefsContext, key, primitive.getAsString());
                            continue;
                        }
                        if (primitive.isNumber()) {
                            Number number = primitive.getAsNumber();
                            String text = number.toString();
                            // Example: "12" is stored as an int and "2147483648" as a long,
                            // because its long and int values differ. "1.5" and "2E3" are stored
                            // as floats.
                            boolean fractional = text.contains(".") || text.contains("e") || text.contains("E");
                            if (!fractional && number.longValue() != number.intValue()) {
                                PreferencesUtil.putLong(prefsContext, key, primitive.getAsLong());
                                continue;
                            }
                            if (fractional) {
                                float floatValue = primitive.getAsFloat();
                                SharedPreferences preferences = PreferencesUtil.getPreferences(prefsContext);
                                // Only the float branch skips an empty key itself.
                                if (key.length() > 0) {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putFloat(key, floatValue);
                                    editor.apply();
                                }
                                continue;
                            }
                            PreferencesUtil.putInt(primitive.getAsInt(), prefsContext, key);
                            continue;
                        }
                        if (primitive.isBoolean()) {
                            PreferencesUtil.putBoolean(prefsContext, key, primitive.getAsBoolean());
                        }
                        // Every JsonPrimitive is a string, number or boolean, so nothing else
                        // reaches this point.
                        continue;
                    }
                    // Objects, arrays and JSON nulls are stored as their JSON text, so a null
                    // becomes the string "null".
                    PreferencesUtil.putString(prefsContext, key, value.toString());
                }
            } else {
                hasShiftStartTime = false;
            }
            // Clears the in-memory code before the settings reset. The PREF_CURRENT_CODE
            // preference written earlier still holds it.
            AppSettings.currentCode = null;
            AppSettings.resetSettings(this.context);
            AppCenterRalbeVanRepository.getInstance(this.context).enqueueSyncStatus(1, this.context,
                    this.state.getTimestamp(), this.state.getDriverId());
            result = hasShiftStartTime;
        } catch (Exception error) {
            AppLogger.errorWithException("AppStateRepository", "failed restoring app state", error, true);
            // Status 2 is queued before the exception is rethrown to the caller.
            AppCenterRalbeVanRepository.getInstance(this.context).enqueueSyncStatus(2, this.context,
                    this.state.getTimestamp(), this.state.getDriverId());
            throw error;
        }
        return result;
    }
}
