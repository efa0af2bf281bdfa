/*
 * Both resets share one check: read the stored foreign id, look for an entity row with that id and
 * the given flag, and clear the preference only when no row is found. Nothing is kept between
 * calls.
 */
package app.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.renravik.drivers.util.AppSettings;

import kotlin.jvm.functions.Function1;

/**
 * After entities are deleted (DELETE_ENTITIES): the saved active stop and active manifest (trip)
 * point at entities that may be gone; such a preference is reset and the reset reported with the
 * id it held.
 */
public final class StaleEntityPrefs {
    private StaleEntityPrefs() {
    }

    /** PREF_ACTIVE_STOP, when no "Stop" entity has that foreign id any more. */
    public static void resetStaleStops(Context context, Function1<? super String, ?> onReset) {
        reset(context, "PREF_ACTIVE_STOP", "Stop", onReset);
    }

    /** PREF_ACTIVE_MANIFEST_F, when no "Trip" entity has that foreign id any more. */
    public static void resetStaleManifests(Context context, Function1<? super String, ?> onReset) {
        reset(context, "PREF_ACTIVE_MANIFEST_F", "Trip", onReset);
    }

    private static void reset(Context context, String pref, String flag, Function1<? super String, ?> onReset) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String foreignId = prefs.getString(pref, null);
        // No stored id, or an empty one, means nothing to check; onReset is not called.
        if (foreignId == null || foreignId.isEmpty()) {
            return;
        }
        boolean exists;
        Cursor cursor = AppSettings.entityDao.getDatabase().query("entities", new String[]{"id"}, "foreign_id=? AND flag=?", new String[]{foreignId, flag}, null, null, null);
        try {
            // moveToFirst is true when at least one row matched; the finally closes the cursor
            // even if it throws.
            exists = cursor.moveToFirst();
        } finally {
            cursor.close();
        }
        if (!exists) {
            prefs.edit().remove(pref).apply();
            // By now the preference is already gone in memory (apply writes to disk later) when
            // onReset receives the old id.
            onReset.invoke(foreignId);
        }
    }
}
