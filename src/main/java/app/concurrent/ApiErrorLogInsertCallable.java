/*
 * Bundles many unrelated background jobs into one Callable whose behavior is picked by the integer
 * kind given at construction, with context and payload cast to whatever that kind expects. call()
 * switches on kind and either does the work inline or hands off to insertAndGetId, queryRows,
 * removeEntry or callTask, and each of these switches on kind again to choose between two cases.
 * The jobs include running a Runnable, inserting or deleting database rows, reading chat messages,
 * data blocks or a cloud command from a cursor, building consent bundles, deleting or sending
 * cached crash reports, and running a detector over an input. A kind paired with arguments of the
 * wrong type fails with ClassCastException when the job runs.
 */
package app.concurrent;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import app.core.SharedStateHolder;
import app.db.sessions.RalbeVanHolder;
import app.db.sessions.ChatMessageDao_Impl;
import app.db.sessions.ComponentHolder;
import app.db.sessions.DaoHolder;
import app.db.sessions.RequestQueue;
import app.storage.ApiErrorLogEntity;
import app.storage.ChatMessageEntity;
import app.storage.CloudCommandEntity;
import app.storage.PlannerEntity;
import app.storage.RemoteDownloadDataBlockEntity;

import com.renravik.drivers.dao.CachedReportsContinuation;
import com.renravik.drivers.dao.ReportTaskContinuation;
import com.google.android.gms.internal.measurement.zznp;
import com.google.android.gms.internal.mlkit_vision_common.zzji;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;

import f3.f0_2;
import f3.l0_2;
import f3.l_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import sa.c5_2;
import sa.j_2;
import sa.k_2;
import sa.l5_2;
import sa.l7_2;
import sa.m5_2;
import sa.n7_2;
import sa.o_2;
import sa.q4_2;
import sa.r7_2;
import sa.t7_2;

import yc.n_2;

/**
 * All fields are final, so one instance can be submitted more than once and each call repeats the
 * same job with the same arguments.
 */
public final class ApiErrorLogInsertCallable implements Callable {

    // Dispatches to the per-call-site `call()` body.
    public final int kind;
    /**
     * The object the job works on, such as a DAO holder, database wrapper or controller; its
     * concrete type is fixed by kind.
     */
    public final Object context;
    /**
     * The job's argument: a Runnable, entity, query, key string, Boolean flag or detector task,
     * again depending on kind.
     */
    public final Object payload;

    /**
     * Nothing checks that kind matches the argument types; a mismatch only shows up as a cast
     * failure inside call().
     */
    public ApiErrorLogInsertCallable(int kind, Object context, Object payload) {
        this.kind = kind;
        this.context = context;
        this.payload = payload;
    }

    /**
     * Serves kind 13, where a Boolean payload decides whether cached crash reports are deleted or
     * sent; any other kind goes to the default branch, which passes context and payload to the
     * static yc.q_2.a, the same call that call() case 15 makes.
     */
    public final Task callTask() {
        switch (kind) {
            case 13: {
                Boolean send = (Boolean) payload;
                Task task;
                // A false payload deletes the cached report files and then completes the
                // controller's q source with null, returning an already finished task.
                if (!send) {
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
                    }
                    CachedReportsContinuation continuation = (CachedReportsContinuation) context;
                    n_2 controller = (n_2) continuation.controller;
                    yc.h_2 filter = n_2.r;
                    // Every file in the directory held by controller.g that passes the static
                    // filter r is deleted; the boolean from delete() is not checked, so a file
                    // that cannot be removed is skipped without error.
                    for (File file : (List<File>) cd.b_2.y(((File) controller.g.b).listFiles(filter))) {
                        file.delete();
                    }
                    // The contents of three more directories (d, e and f) of the report store are
                    // listed and passed to cd.a_2.a.
                    cd.b_2 reportFiles = ((cd.a_2) ((n_2) continuation.controller).m.b).b;
                    cd.a_2.a(cd.b_2.y(((File) reportFiles.d).listFiles()));
                    cd.a_2.a(cd.b_2.y(((File) reportFiles.e).listFiles()));
                    cd.a_2.a(cd.b_2.y(((File) reportFiles.f).listFiles()));
                    ((n_2) continuation.controller).q.trySetResult(null);
                    task = Tasks.forResult(null);
                } else {
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
                    }
                    boolean sendValue = send;
                    CachedReportsContinuation continuation = (CachedReportsContinuation) context;
                    z.c_2 arbiter = ((n_2) continuation.controller).b;
                    if (!sendValue) {
                        throw new IllegalStateException("An invalid data collection token was used.");
                    }
                    ((TaskCompletionSource) arbiter.h).trySetResult(null);
                    Executor executor = (Executor) ((n_2) continuation.controller).e_3.a;
                    // The send step runs only after continuation.task succeeds, on the
                    // controller's executor, and the same executor is passed into
                    // ReportTaskContinuation; if continuation.task fails, onSuccessTask skips the
                    // step and the returned task fails with that exception.
                    task = ((Task) continuation.task).onSuccessTask(executor, new ReportTaskContinuation(this, executor, 0));
                }
                return task;
            }
            default:
                return yc.q_2.a((yc.q_2) context, (ChatMessageDao_Impl) payload);
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws MlKitException {
        switch (kind) {
            // Kinds 0 and 12 run the Runnable on the calling thread and return null, so a Runnable
            // can be submitted where a Callable is required.
            case 0: {
                Runnable runnable = (Runnable) payload;
                runnable.run();
                return null;
            }
            case 1:
                return insertAndGetId();
            case 2:
                return queryRows();
            case 3: {
                // Reads at most one cloud command: only the first row is used, and null is
                // returned when the query yields no rows.
                RalbeVanHolder ralbeVanHolder = (RalbeVanHolder) context;
                f0_2 database = (f0_2) ralbeVanHolder.database;
                l0_2 query = (l0_2) payload;
                Cursor cursorQ = zg.g_2.q(database, query, false);
                try {
                    // Each column index is looked up by name once, before any row is read.
                    int columnIndexOrThrow = ma.a_2.k(cursorQ, "id");
                    int columnIndexOrThrow2 = ma.a_2.k(cursorQ, "command");
                    int columnIndexOrThrow3 = ma.a_2.k(cursorQ, "received_at");
                    CloudCommandEntity cloudCommand = null;
                    if (cursorQ.moveToFirst()) {
                        // id and command may be NULL in the row and become null; received_at is
                        // read as a plain long with no null check.
                        String id = cursorQ.isNull(columnIndexOrThrow) ? null : cursorQ.getString(columnIndexOrThrow);
                        String command = cursorQ.isNull(columnIndexOrThrow2) ? null : cursorQ.getString(columnIndexOrThrow2);
                        cloudCommand = new CloudCommandEntity(cursorQ.getLong(columnIndexOrThrow3), id, command);
                    }
                    return cloudCommand;
                } finally {
                    // The cursor is closed and query.m() is called on every exit, including when
                    // reading throws.
                    cursorQ.close();
                    query.m();
                }
            }
            case 4: {
                // Binds the string payload to parameter 1 of a reused statement, runs it with D()
                // and returns the Integer it yields.
                DaoHolder daoHolder = (DaoHolder) context;
                // The statement comes from daoHolder.statement via c() and is handed back with j()
                // in the outer finally once execution has been attempted, whether or not it
                // succeeds.
                j3.h_2 statement = ((l.d_2) daoHolder.statement).c();
                String value = (String) payload;
                // A null payload goes to I(1) instead of x(1, value).
                if (value != null) {
                    statement.x(1, value);
                } else {
                    statement.I(1);
                }
                Integer updated;
                try {
                    ((f0_2) ((DaoHolder) context).database).c();
                    try {
                        updated = statement.D();
                        ((f0_2) ((DaoHolder) context).database).p();
                    } finally {
                        ((f0_2) ((DaoHolder) context).database).f();
                    }
                } finally {
                    ((l.d_2) daoHolder.statement).j(statement);
                }
                return updated;
            }
            // Same insert helper as kind 1, but its default branch stores a PlannerEntity through
            // ComponentHolder.
            case 5:
                return insertAndGetId();
            case 6:
                // Kinds 6 and 7 discard removeEntry's value and return the same static vi.l_2.a
                // that it returns, so the caller always gets a non-null result.
                removeEntry();
                return vi.l_2.a;
            case 7:
                removeEntry();
                return vi.l_2.a;
            case 8:
                return queryRows();
            case 9: {
                // Builds a consent Bundle for the app id in t7_2.a and wraps it in j_2; the bundle
                // stays null, and j_2 gets null, when zznp.zza() is false or config.Q(appId)
                // returns null.
                c5_2 service = (c5_2) context;
                service.a.N();
                String appId = ((t7_2) payload).a;
                l7_2 manager = service.a;
                manager.zzl().B();
                manager.O();
                Bundle bundle = null;
                if (zznp.zza()) {
                    q4_2 config = manager.a;
                    l7_2.o(config);
                    if (config.Q(appId) != null) {
                        bundle = new Bundle();
                        m5_2 consent = manager.x(appId);
                        Bundle consentBundle = new Bundle();
                        // Each consent entry with a non-null value is written under its l5_2 key
                        // name, with true mapped to "granted" and false to "denied"; entries with
                        // a null value are left out entirely.
                        for (Map.Entry entry : (Set<Map.Entry>) consent.a.entrySet()) {
                            Boolean granted = (Boolean) entry.getValue();
                            if (granted != null) {
                                consentBundle.putString(((l5_2) entry.getKey()).a, true != granted.booleanValue() ? "denied" : "granted");
                            }
                        }
                        bundle.putAll(consentBundle);
                        // Derived settings are computed from the stored consent plus F(appId) and
                        // flattened with the same mapping; the later putAll overwrites any key the
                        // first map already set.
                        o_2 consentSettings = manager.c(appId, manager.F(appId), consent, new if_.d_2(27));
                        Bundle settingsBundle = new Bundle();
                        for (Map.Entry entry : (Set<Map.Entry>) consentSettings.e.entrySet()) {
                            Boolean granted = (Boolean) entry.getValue();
                            if (granted != null) {
                                settingsBundle.putString(((l5_2) entry.getKey()).a, true != granted.booleanValue() ? "denied" : "granted");
                            }
                        }
                        // is_dma_region and cps_display_str are added only when the settings carry
                        // a value for them.
                        Boolean dmaRegion = consentSettings.c;
                        if (dmaRegion != null) {
                            settingsBundle.putString("is_dma_region", dmaRegion.toString());
                        }
                        String displayString = consentSettings.d;
                        if (displayString != null) {
                            settingsBundle.putString("cps_display_str", displayString);
                        }
                        bundle.putAll(settingsBundle);
                        n7_2 utils = manager.Y;
                        l7_2.o(utils);
                        // ad_personalization starts as "denied" and can change only when k0(appId)
                        // is false: a stored _npa property whose value is not 1L grants it, and
                        // with no such property config.R decides. For example _npa = 1 keeps
                        // "denied", while _npa = 0 gives "granted".
                        String adPersonalization = "denied";
                        if (!utils.k0(appId)) {
                            k_2 storage = manager.c;
                            l7_2.o(storage);
                            r7_2 npaProperty = storage.q0(appId, "_npa");
                            if (npaProperty != null) {
                                if (!npaProperty.e.equals(1L)) {
                                    adPersonalization = "granted";
                                }
                            } else if (config.R(appId, l5_2.AD_PERSONALIZATION)) {
                                adPersonalization = "granted";
                            }
                        }
                        bundle.putString("ad_personalization", adPersonalization);
                    }
                }
                return new j_2(bundle);
            }
            case 10: {
                // Runs N() on the manager first, then returns whatever storage.u0 gives for the
                // key in payload.
                c5_2 service = (c5_2) context;
                service.a.N();
                k_2 storage = service.a.c;
                l7_2.o(storage);
                return storage.u0((String) payload);
            }
            case 11: {
                // Returns the app instance id only when analytics storage is allowed both by the
                // stored consent for app.a and by the consent m5_2.c builds from 100 and app.w0;
                // otherwise it logs the denial and returns null.
                l7_2 manager = (l7_2) context;
                t7_2 app = (t7_2) payload;
                a0.d_2.i(app.a);
                m5_2 consent = manager.x(app.a);
                if (consent.f(l5_2.ANALYTICS_STORAGE) && m5_2.c(100, app.w0).f(l5_2.ANALYTICS_STORAGE)) {
                    return manager.d(app).N();
                }
                manager.zzj().p0.b("Analytics storage consent denied. Returning null app instance id");
                return null;
            }
            case 12: {
                Runnable runnable = (Runnable) payload;
                runnable.run();
                return null;
            }
            case 13:
                return callTask();
            case 14: {
                // Passes the name with Boolean.FALSE to n_2.a and returns null, the same call
                // runTask makes for any kind other than 0 and 12.
                n_2 controller = (n_2) context;
                String name = (String) payload;
                Boolean flag = Boolean.FALSE;
                n_2.a(controller, name, flag);
                return null;
            }
            case 15: {
                yc.q_2 source = (yc.q_2) context;
                return yc.q_2.a(source, (ChatMessageDao_Impl) payload);
            }
            default: {
                // Handles kind 16 from the second constructor and any other unmatched kind: it
                // runs detectorTask.b.o on the input inside a trace named
                // detectorTaskWithResource#run and returns the list it produces.
                rf.c_2 detectorTask = (rf.c_2) payload;
                qf.a_2 input = (qf.a_2) context;
                // getClass() throws NullPointerException for a null payload before the trace is
                // started.
                detectorTask.getClass();
                zzji trace = zzji.zze("detectorTaskWithResource#run");
                trace.zzb();
                List results;
                try {
                    results = detectorTask.b.o(input);
                } catch (Throwable e) {
                    try {
                        trace.close();
                    } catch (Throwable closeError) {
                    }
                    throw e;
                }
                // On success the trace is closed outside any try, so an error from close() here
                // does propagate.
                trace.close();
                return results;
            }
        }
    }

    /**
     * Runnable-style counterpart of call(): kinds 0 and 12 run the payload, and every other kind,
     * not only 14, calls n_2.a with Boolean.FALSE, so any other kind needs an n_2 context and a
     * String payload.
     */
    public final void runTask() {
        switch (kind) {
            case 0: {
                final Runnable task = (Runnable) payload;
                task.run();
                break;
            }
            case 12: {
                final Runnable runnable = (Runnable) payload;
                runnable.run();
                break;
            }
            default: {
                n_2.a((n_2) context, (String) payload, Boolean.FALSE);
                break;
            }
        }
    }

    /**
     * Shared by kinds 1 and 5: each branch inserts one entity through the adapter's n() and
     * returns the row id it yields, with c() before, p() only after a successful insert, and f()
     * in the finally.
     */
    public final Long insertAndGetId() {
        switch (kind) {
            case 1: {
                SharedStateHolder sharedStateHolder = (SharedStateHolder) context;
                ((f0_2) sharedStateHolder.first).c();
                try {
                    Long rowId = ((l_2) ((SharedStateHolder) context).second).n((ApiErrorLogEntity) payload);
                    ((f0_2) ((SharedStateHolder) context).first).p();
                    return rowId;
                } finally {
                    ((f0_2) sharedStateHolder.first).f();
                }
            }
            default: {
                ComponentHolder componentHolder = (ComponentHolder) context;
                ((f0_2) componentHolder.primary).c();
                try {
                    // The default branch serves kind 5 and stores the payload as a PlannerEntity.
                    Long rowId = ((l_2) ((ComponentHolder) context).secondary).n((PlannerEntity) payload);
                    ((f0_2) ((ComponentHolder) context).primary).p();
                    return rowId;
                } finally {
                    ((f0_2) componentHolder.primary).f();
                }
            }
        }
    }

    /**
     * Shared by kinds 2 and 8: both branches read every row of the query into a new list, with
     * nullable text columns turned into null and numeric columns read directly.
     */
    public final ArrayList queryRows() {
        switch (kind) {
            case 2: {
                f0_2 database = (f0_2) ((ChatMessageDao_Impl) context).database;
                Cursor cursorQ = zg.g_2.q(database, (l0_2) payload, false);
                try {
                    int columnIndexOrThrow = ma.a_2.k(cursorQ, "id");
                    int columnIndexOrThrow2 = ma.a_2.k(cursorQ, "queued_message_id");
                    int columnIndexOrThrow3 = ma.a_2.k(cursorQ, "external_id");
                    int columnIndexOrThrow4 = ma.a_2.k(cursorQ, "driver_number");
                    int columnIndexOrThrow5 = ma.a_2.k(cursorQ, "content");
                    int columnIndexOrThrow6 = ma.a_2.k(cursorQ, "sender");
                    int columnIndexOrThrow7 = ma.a_2.k(cursorQ, "time_sent");
                    int columnIndexOrThrow8 = ma.a_2.k(cursorQ, "type");
                    int columnIndexOrThrow9 = ma.a_2.k(cursorQ, "status");
                    // The list is sized from getCount(); a query with no rows returns an empty
                    // list, never null.
                    ArrayList arrayList = new ArrayList(cursorQ.getCount());
                    while (cursorQ.moveToNext()) {
                        long id = cursorQ.getLong(columnIndexOrThrow);
                        Long queuedMessageId = cursorQ.isNull(columnIndexOrThrow2) ? null : Long.valueOf(cursorQ.getLong(columnIndexOrThrow2));
                        String externalId = cursorQ.isNull(columnIndexOrThrow3) ? null : cursorQ.getString(columnIndexOrThrow3);
                        String driverNumber = cursorQ.isNull(columnIndexOrThrow4) ? null : cursorQ.getString(columnIndexOrThrow4);
                        String content = cursorQ.isNull(columnIndexOrThrow5) ? null : cursorQ.getString(columnIndexOrThrow5);
                        String sender = cursorQ.isNull(columnIndexOrThrow6) ? null : cursorQ.getString(columnIndexOrThrow6);
                        long timeSent = cursorQ.getLong(columnIndexOrThrow7);
                        int type = cursorQ.getInt(columnIndexOrThrow8);
                        int status = cursorQ.getInt(columnIndexOrThrow9);
                        arrayList.add(new ChatMessageEntity(id, queuedMessageId, externalId, driverNumber, content, sender, timeSent, type, status));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed here; for kind 2 the query's m() is called from
                    // finalize instead.
                    cursorQ.close();
                }
            }
            default: {
                // Kind 8 reads remote download data blocks: session and data may be null, while
                // sid, trep, both counters and date_time are read as numbers with no null check.
                f0_2 database = (f0_2) ((RequestQueue) context).database;
                l0_2 query = (l0_2) payload;
                Cursor cursorQ2 = zg.g_2.q(database, query, false);
                try {
                    int columnIndexOrThrow10 = ma.a_2.k(cursorQ2, "session");
                    int columnIndexOrThrow11 = ma.a_2.k(cursorQ2, "sid");
                    int columnIndexOrThrow12 = ma.a_2.k(cursorQ2, "trep");
                    int columnIndexOrThrow13 = ma.a_2.k(cursorQ2, "block_sequence_counter");
                    int columnIndexOrThrow14 = ma.a_2.k(cursorQ2, "wrap_around_counter");
                    int columnIndexOrThrow15 = ma.a_2.k(cursorQ2, "date_time");
                    int columnIndexOrThrow16 = ma.a_2.k(cursorQ2, "data");
                    ArrayList arrayList2 = new ArrayList(cursorQ2.getCount());
                    while (cursorQ2.moveToNext()) {
                        String session = cursorQ2.isNull(columnIndexOrThrow10) ? null : cursorQ2.getString(columnIndexOrThrow10);
                        int sid = cursorQ2.getInt(columnIndexOrThrow11);
                        int trep = cursorQ2.getInt(columnIndexOrThrow12);
                        int blockSequenceCounter = cursorQ2.getInt(columnIndexOrThrow13);
                        int wrapAroundCounter = cursorQ2.getInt(columnIndexOrThrow14);
                        long dateTime = cursorQ2.getLong(columnIndexOrThrow15);
                        String data = cursorQ2.isNull(columnIndexOrThrow16) ? null : cursorQ2.getString(columnIndexOrThrow16);
                        arrayList2.add(new RemoteDownloadDataBlockEntity(session, sid, trep, blockSequenceCounter, wrapAroundCounter, dateTime, data));
                    }
                    return arrayList2;
                } finally {
                    cursorQ2.close();
                    // query.m() follows the cursor close on every exit, as in call() case 3.
                    query.m();
                }
            }
        }
    }

    /**
     * Kind 6 passes the entity to the adapter's m() inside the c/p/f bracket; kind 7 runs a reused
     * statement keyed by the string payload, as call() case 4 does, but discards D()'s result.
     */
    public final vi.l_2 removeEntry() {
        vi.l_2 unit = vi.l_2.a;
        switch (kind) {
            case 6: {
                RequestQueue requestQueue = (RequestQueue) context;
                ((f0_2) requestQueue.database).c();
                try {
                    ((l_2) ((RequestQueue) context).insertAdapter).m((RemoteDownloadDataBlockEntity) payload);
                    ((f0_2) ((RequestQueue) context).database).p();
                } finally {
                    ((f0_2) requestQueue.database).f();
                }
                return unit;
            }
            default: {
                RequestQueue requestQueue = (RequestQueue) context;
                // As in call() case 4, a null string goes to I(1), and the statement is handed
                // back with j() after execution is attempted, whatever the outcome.
                j3.h_2 statement = ((l.d_2) requestQueue.statement).c();
                String value = (String) payload;
                if (value != null) {
                    statement.x(1, value);
                } else {
                    statement.I(1);
                }
                try {
                    ((f0_2) ((RequestQueue) context).database).c();
                    try {
                        statement.D();
                        ((f0_2) ((RequestQueue) context).database).p();
                    } finally {
                        ((f0_2) ((RequestQueue) context).database).f();
                    }
                } finally {
                    ((l.d_2) requestQueue.statement).j(statement);
                }
                return unit;
            }
        }
    }

    /**
     * For kind 2 the query's m() runs when the callable is garbage-collected and super.finalize is
     * skipped; every other kind goes straight to super.finalize.
     */
    @Override
    public final void finalize() throws Throwable {
        if (kind == 2) {
            ((l0_2) payload).m();
            return;
        }
        super.finalize();
    }

    /**
     * Sets kind 16, which no switch lists, so call() reaches its default detector branch; note the
     * argument order is payload first, then context.
     */
    public ApiErrorLogInsertCallable(pf.a_2 payload, qf.a_2 context) {
        kind = 16;
        this.payload = payload;
        this.context = context;
    }
}
