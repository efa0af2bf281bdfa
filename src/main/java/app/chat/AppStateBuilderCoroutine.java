/*
 * Builds an AppState snapshot for one employee from the local database and preferences, as a
 * coroutine body that has no suspension point. invokeSuspend reads three tables filtered by the
 * employee code into JSON arrays and gathers four preference values into an object. OptionsReader
 * and AppStateFunction combine these, and the result is stamped with the employee id and a
 * local-time ISO timestamp. Success and failure both come back inside a ResultBox, so callers
 * unwrap the result instead of catching exceptions.
 */
package app.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.coroutines.ContinuationImpl;

import app.context.Continuation2;

import com.renravik.drivers.dao.TmsDatabaseHelper;
import com.renravik.drivers.model.AppState;
import com.renravik.drivers.model.Employee;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.PreferencesUtil;

import app.dates.DateFormats2;

import app.functions.SuspendFunction2;

import app.cursor.CursorUtils;

import app.query.FileNameFactory;

import app.concurrent.CoroutineScope;
import app.concurrent.OptionsReader;

import app.runtime.ResultKt;
import app.runtime.StringUtils;

import app.state.AppStateFunction;

import app.result.ResultBox;
import app.result.Unit;

import app.json.AnswerOptions;
import app.json.BarcodeResult;

import app.suspension.CoroutineSingletons;

import app.time.ClockMode;
import app.time.Timestamp;

public final class AppStateBuilderCoroutine extends ContinuationImpl implements SuspendFunction2 {

    public final Employee employee;
    public final Context context;

    public AppStateBuilderCoroutine(Context context, Employee employee, Continuation2 continuation2) {
        super(2, continuation2);
        this.employee = employee;
        this.context = context;
    }

    /**
     * Makes a fresh instance bound to the given continuation. The scope argument is ignored; only
     * the captured context and employee carry over.
     */
    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        Employee employee = this.employee;
        return new AppStateBuilderCoroutine(this.context, employee, continuation2);
    }

    /**
     * Casts its arguments, builds a new coroutine and runs its body at once with Unit as the
     * resumed value, returning whatever invokeSuspend returns.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AppStateBuilderCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before any database work starts.
        ResultKt.throwOnFailure(obj);
        try {
            String code = this.employee.getCode();
            // Only queries run below, so a readable handle is enough. Both the database and the
            // employee code are null-checked before any query uses them.
            SQLiteDatabase rw = TmsDatabaseHelper.getInstance(this.context).getReadableDatabase();
            StringUtils.checkNotNull(rw);
            StringUtils.checkNotNull(code);
            BarcodeResult barcodeResult = new BarcodeResult();
            // Each entity row becomes a JSON object with a nested _meta object built from its
            // entity_meta rows, read through EntityMetaCollector kind 0 on this same database.
            barcodeResult = (BarcodeResult) CursorUtils.foldRows(FileNameFactory.query(rw, "entities", "owner", code), barcodeResult, new EntityMetaCollector(rw, 0));
            AppLog.debug("AppStateRepository", barcodeResult.items.size() + " entities to sync");
            BarcodeResult barcodeResult2 = new BarcodeResult();
            // Checkout and activity_log rows are copied as flat JSON objects with no extra lookup,
            // because both CursorMapper kinds just append the whole row.
            barcodeResult2 = (BarcodeResult) CursorUtils.foldRows(FileNameFactory.query(rw, "checkout", "owner", code), barcodeResult2, CursorMapper.checkoutMapper);
            AppLog.debug("AppStateRepository", barcodeResult2.items.size() + " checkout rows to sync");
            BarcodeResult barcodeResult3 = new BarcodeResult();
            barcodeResult3 = (BarcodeResult) CursorUtils.foldRows(FileNameFactory.query(rw, "activity_log", "owner", code), barcodeResult3, CursorMapper.entityMapper);
            AppLog.debug("AppStateRepository", barcodeResult3.items.size() + " activities to sync");
            AnswerOptions answerOptions = new AnswerOptions();
            // Each value is stored under its own preference key name, so the payload uses the same
            // keys as the local preferences.
            answerOptions.putString("PREF_ACTIVE_MANIFEST_F", PreferencesUtil.getString2(this.context, "PREF_ACTIVE_MANIFEST_F"));
            answerOptions.putString("PREF_ACTIVE_STOP", PreferencesUtil.getString2(this.context, "PREF_ACTIVE_STOP"));
            answerOptions.putString("PREF_ACTIVE_STOP_FLAG", PreferencesUtil.getString2(this.context, "PREF_ACTIVE_STOP_FLAG"));
            answerOptions.putString("PREF_SHIFT_START_TIME", PreferencesUtil.getString2(this.context, "PREF_SHIFT_START_TIME"));
            AnswerOptions answerOptions2 = OptionsReader.build(new AppStateFunction(barcodeResult, barcodeResult2, barcodeResult3, answerOptions, 2));
            String id = this.employee.getId();
            StringUtils.checkNotNull(id);
            // The clock is set to local mode, so the timestamp shows device local time rather than
            // UTC.
            AppState appState = new AppState(id, DateFormats2.ISO.format(new Timestamp().withMode(ClockMode.LOCAL)), answerOptions2);
            return new ResultBox(appState);
        } catch (Exception e) {
            AppLog.errorWithException("AppStateRepository", "failed creating app state", e, true);
            return new ResultBox(ResultKt.createFailure(e));
        }
    }
}
