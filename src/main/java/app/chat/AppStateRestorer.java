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
import com.renravik.drivers.util.ItemsHolder;
import com.renravik.drivers.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Suspendable job that replaces one employee's stored entities, checkout rows, activity log and
 * preferences with the contents of an AppState snapshot.
 */
public final class AppStateRestorer extends aj.i_2 implements gj.p_2 {
    public final AppState state;
    public final Employee $employee;
    public final Context context;

    public AppStateRestorer(Context context, AppState appState, Employee employee, yi.e_2 continuation) {
        super(2, continuation);
        this.state = appState;
        this.$employee = employee;
        this.context = context;
    }

    /**
     * Writes the item tree depth-first: each parent is inserted before its children so the new row
     * id can become their parent_id. Top-level items take parent 0.
     */
    public static final void insertEntities(SQLiteDatabase dbReadWrite, List list, long parentId) {
        for (ItemsHolder itemsHolder : (List<ItemsHolder>) list) {
            ye.t_2 itemContent = (ye.t_2) itemsHolder.item;
            ContentValues contentValuesOf$default = ma.a_2.y(itemContent);
            // The snapshot id is dropped so the database assigns a fresh row id, avoiding clashes
            // with rows that are already stored.
            contentValuesOf$default.remove("id");
            contentValuesOf$default.put("parent_id", Long.valueOf(parentId));
            long insert = dbReadWrite.insert("entities", null, contentValuesOf$default);
            // Every "_meta" entry becomes its own entity_meta row keyed by the newly inserted
            // entity id.
            for (Map.Entry entry : (Iterable<Map.Entry>) (af.l_2) itemContent.D("_meta").v().a.entrySet()) {
                String key = (String) entry.getKey();
                ye.r_2 value = (ye.r_2) entry.getValue();
                vi.f_2[] pairArr = new vi.f_2[3];
                pairArr[0] = new vi.f_2("entity_id", Long.valueOf(insert));
                pairArr[1] = new vi.f_2("meta_key", key);
                String asString = value.y();
                pairArr[2] = new vi.f_2("meta_value", asString);
                dbReadWrite.insert("entity_meta", null, d0.g_2.e(pairArr));
            }
            insertEntities(dbReadWrite, itemsHolder.children, insert);
        }
    }

    @Override
    public final yi.e_2 create(Object obj, yi.e_2 continuation) {
        return new AppStateRestorer(this.context, this.state, this.$employee, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AppStateRestorer) create((qj.a0_2) obj, (yi.e_2) obj2)).invokeSuspend(vi.l_2.a);
    }

    /**
     * Returns h_2 wrapping true when the prefs held a non-null PREF_SHIFT_START_TIME. On an
     * Exception it wraps the failure instead, so no exception reaches the caller.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        sa.m6_2.b0(obj);
        Object result;
        try {
            AppLogger.info("AppStateRepository", "start restoring state " + this.state.getTimestamp() + " for driverId "
                    + this.$employee.getId() + " (" + this.$employee.getName() + ")");
            String code = this.$employee.getCode();
            // Although named readable, this handle is used for writes inside the transaction
            // below.
            SQLiteDatabase dbReadWrite = TmsDatabaseHelper.getInstance(this.context).getReadableDatabase();
            AppState appState = this.state;
            Context appContext = this.context;
            // All table replacements share one transaction: if any step throws, endTransaction
            // without setTransactionSuccessful rolls every change back.
            dbReadWrite.beginTransaction();
            try {
                // The existing owner rows pass through rowHandler before they are deleted, and the
                // cursor is closed on both the failure and the success path.
                Cursor c = ma.a_2.t(dbReadWrite, "entities", "owner", code);
                androidx.lifecycle.r1_2 rowHandler = new androidx.lifecycle.r1_2(9, dbReadWrite, code);
                try {
                    Iterator $this$iterator = kk.s_2.b(c).iterator();
                    while ($this$iterator.hasNext()) {
                        rowHandler.invoke($this$iterator.next());
                    }
                } catch (Throwable kt_errorSubjects) {
                    m9.a_2.q(c, kt_errorSubjects);
                    throw kt_errorSubjects;
                }
                m9.a_2.q(c, null);

                // Delete-then-insert per owner makes restoring the same snapshot twice give the
                // same result, with no duplicate rows.
                dbReadWrite.delete("entities", "owner=?", new String[]{code});
                ye.o_2 entities = qj.b0_2.s("entities", appState.getData());
                ArrayList instance = new ArrayList(wi.k_2.y(entities));
                for (ye.r_2 element : (ArrayList<ye.r_2>) entities.a) {
                    instance.add(element.v());
                }
                AppStateRestorer.insertEntities(dbReadWrite, kk.s_2.m(instance), 0L);

                dbReadWrite.delete("checkout", "owner=?", new String[]{code});
                for (ye.r_2 element : (ArrayList<ye.r_2>) qj.b0_2.s("checkout", appState.getData()).a) {
                    dbReadWrite.insert("checkout", null, ma.a_2.y(element.v()));
                }

                dbReadWrite.delete("activity_log", "owner=?", new String[]{code});
                for (ye.r_2 element : (ArrayList<ye.r_2>) qj.b0_2.s("activities", appState.getData()).a) {
                    dbReadWrite.insert("activity_log", null, ma.a_2.y(element.v()));
                }

                // Only the newest activity by start time is read. It decides the current code and
                // the start time stored in preferences.
                Cursor query = dbReadWrite.query("activity_log", new String[]{"*", "rowid"}, "owner=?",
                        new String[]{code}, null, null, "datetime(start) DESC", "1");
                if (query != null) {
                    try {
                        ActivityLog latestLog = (ActivityLog) wi.o_2.I(ActivityLogDao.readActivityLog(appContext, query, false));
                        if (latestLog != null) {
                            zk.b_2 start = latestLog.getStart();
                            Code currentCode = latestLog.toCode(appContext);
                            int maxDurationMinutes = AppSettings.loginSettings.loginSwitchVehicleMaxDurationMinutes();
                            String logCode = latestLog.getCode();
                            // a switch-vehicle activity that ran longer than allowed continues as an irresponsible activity
                            if (Integer.parseInt(logCode) == 35 && maxDurationMinutes > 0
                                    && zk.q_2.k(latestLog.getStart(), new zk.b_2()).a >= maxDurationMinutes) {
                                currentCode = Code.activityIrresponsible(appContext);
                                zk.b_2 timestamp = start.J(maxDurationMinutes);
                                AppSettings.activityLogger.logActivity(currentCode.getDescription(), currentCode.getIcon(),
                                        timestamp, currentCode.getCodeString(), currentCode.getExtra(),
                                        currentCode.getForeignId(), code, AppPreferences.getClientId(appContext));
                                start = start.J(maxDurationMinutes);
                                AppLogger.info("AppStateRepository", "switch vehicle max duration of " + maxDurationMinutes
                                        + " minutes was exceeded, adding irresponsible activity with start "
                                        + timestamp.z("yyyy-MM-dd HH:mm:ss"));
                            }
                            el.d_2 dateTimeFormatter = AppPreferences.dateTimeFormatter;
                            PreferencesUtil.putDateTime(appContext, "PREF_STARTTIME", start);
                            PreferencesUtil.putString(appContext, "PREF_CURRENT_CODE", new ye.m_2().i(currentCode));
                            AppSettings.currentCode = currentCode;
                        }
                    } catch (Throwable kt_errorSubjects) {
                        m9.a_2.q(query, kt_errorSubjects);
                        throw kt_errorSubjects;
                    }
                    m9.a_2.q(query, null);
                }
                // Commits only when every step above has finished without throwing.
                dbReadWrite.setTransactionSuccessful();
            } finally {
                dbReadWrite.endTransaction();
            }

            // The prefs are written after the database commit, so a failure here leaves the
            // restored tables in place but is still reported through the catch path below.
            ye.t_2 prefs = qj.b0_2.u("prefs", this.state.getData());
            boolean hasShiftStartTime;
            if (prefs != null) {
                Context prefsContext = this.context;
                Iterator iterator = ((af.l_2) prefs.a.entrySet()).iterator();
                hasShiftStartTime = false;
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    ye.r_2 value = (ye.r_2) entry.getValue();
                    if (sa.i6_2.c(key, "PREF_SHIFT_START_TIME")) {
                        if (value instanceof ye.u_2 && value.y() != null) {
                            hasShiftStartTime = true;
                        }
                    }
                    // Each value type goes to the matching preference setter. Longs stay longs,
                    // doubles and floats are stored as float, and other numbers are stored as int.
                    if (value instanceof ye.u_2) {
                        ye.u_2 primitive = (ye.u_2) value;
                        if (primitive.a instanceof String) {
                            PreferencesUtil.putString(prefsContext, key, primitive.y());
                            continue;
                        }
                        if (primitive.a instanceof Number) {
                            Number number = primitive.z();
                            if (number instanceof Long) {
                                PreferencesUtil.putLong(prefsContext, key, primitive.x());
                                continue;
                            }
                            if (number instanceof Double || number instanceof Float) {
                                float floatValue = primitive.l();
                                SharedPreferences preferences = PreferencesUtil.getPreferences(prefsContext);
                                // An empty key is skipped for float values.
                                if (key.length() > 0) {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putFloat(key, floatValue);
                                    editor.apply();
                                }
                                continue;
                            }
                            PreferencesUtil.putInt(primitive.o(), prefsContext, key);
                            continue;
                        }
                        if (primitive.a instanceof Boolean) {
                            PreferencesUtil.putBoolean(prefsContext, key, primitive.d());
                        }
                        continue;
                    }
                    // Values that are not primitives, such as objects and arrays, are stored as
                    // their JSON text.
                    PreferencesUtil.putString(prefsContext, key, value.toString());
                }
            } else {
                hasShiftStartTime = false;
            }
            // The cached current code is cleared before settings are reset, so the restored
            // preferences are loaded again.
            AppSettings.currentCode = null;
            AppSettings.resetSettings(this.context);
            // Sync status 1 reports success. The catch block reports 2 for failure, with the same
            // timestamp and driver id.
            AppCenterRalbeVanRepository.Companion.getInstance(this.context).enqueueSyncStatus(1, this.context,
                    this.state.getTimestamp(), this.state.getDriverId());
            result = hasShiftStartTime;
        } catch (Exception error) {
            AppLogger.errorWithException("AppStateRepository", "failed restoring app state", error, true);
            AppCenterRalbeVanRepository.Companion.getInstance(this.context).enqueueSyncStatus(2, this.context,
                    this.state.getTimestamp(), this.state.getDriverId());
            result = sa.m6_2.w(error);
        }
        return new vi.h_2(result);
    }
}
