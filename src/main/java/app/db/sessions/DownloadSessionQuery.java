/*
 * Maps rows with thirteen named columns into RemoteDownloadSessionEntity objects, with one class
 * serving several queries chosen by an integer kind. call() sends kinds 0, 1, 4 and 5 to
 * loadSession, which maps at most the first row, and kinds 2 and 3 to loadSessions, which maps
 * every row into a list. Any other kind reads a single nullable Integer from column 0. Each path
 * gets a Cursor from g_2.q with owner.database and query, and closes it in a finally block. Kinds
 * 0 to 3 also call query.m() in that block, while kinds 4, 5 and 6 leave that call to finalize().
 */
package app.db.sessions;

import android.database.Cursor;

import app.storage.RemoteDownloadSessionEntity;
import f3.f0_2;
import f3.l0_2;
import ma.a_2;
import zg.g_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * One instance runs one query, and kind is fixed at construction. kind picks both how call()
 * shapes the result and whether query.m() runs right after the read or later in finalize(). The
 * Callable has no type argument, so callers get a plain Object from call() and must cast it to
 * ArrayList, RemoteDownloadSessionEntity or Integer to match the kind they chose.
 */
public final class DownloadSessionQuery implements Callable {
    /**
     * Selects the branch in call(), loadSession, loadSessions and finalize(). The shown code acts
     * on the values 0 to 6, and any larger value falls into each switch's default.
     */
    public final int kind;
    /**
     * Supplies the database handle that is passed to g_2.q on every read path.
     */
    public final DaoHolder owner;
    /**
     * Passed with the database to g_2.q each time a cursor is opened. Depending on kind, query.m()
     * is called either in the read's finally block or in finalize().
     */
    public final l0_2 query;

    /**
     * Stores the three arguments without checking them, so a null owner or query only fails later,
     * when call() or finalize() uses it.
     */
    public DownloadSessionQuery(DaoHolder owner, l0_2 query, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.query = query;
    }

    /**
     * Builds one entity per cursor row, in cursor order. For example, three rows give a list of
     * three entities, and the list is sized from cursor.getCount() up front. An empty result gives
     * an empty list, never null.
     */
    public final ArrayList loadSessions() {
        int kind = this.kind;
        l0_2 query = this.query;
        DaoHolder owner = this.owner;
        // Both branches map rows the same way and both call query.m(). Case 2 serves kind 2, and
        // default serves kind 3 through call().
        switch (kind) {
            case 2:
                {
                    // The cursor is opened outside the try, so if g_2.q throws, there is nothing
                    // to close and query.m() is not reached.
                    Cursor cursor = g_2.q((f0_2) owner.database, query, false);
                    ArrayList sessions;
                    try {
                        // Each column index is looked up by name once, before the row loop, and
                        // reused for every row, so the order of columns in the select does not
                        // matter to the mapping.
                        int idColumn = a_2.k(cursor, "id");
                        int receivedAtColumn = a_2.k(cursor, "received_at");
                        int activitiesDateColumn = a_2.k(cursor, "activities_date");
                        int typeColumn = a_2.k(cursor, "type");
                        int requestColumn = a_2.k(cursor, "request");
                        int stateColumn = a_2.k(cursor, "state");
                        int nextMessageColumn = a_2.k(cursor, "next_message");
                        int filePathColumn = a_2.k(cursor, "file_path");
                        int dddIdentifierColumn = a_2.k(cursor, "ddd_identifier");
                        int errorCountColumn = a_2.k(cursor, "error_count");
                        int flexboxSerialNumberColumn = a_2.k(cursor, "flexbox_serial_number");
                        int employeeIdColumn = a_2.k(cursor, "employee_id");
                        int vehicleIdColumn = a_2.k(cursor, "vehicle_id");
                        // Presizes the list to the row count so adding each row never has to grow
                        // the backing array.
                        sessions = new ArrayList<>(cursor.getCount());
                        // moveToNext() starts from before the first row, so the first call lands
                        // on row 0, and the loop stops when it returns false after the last row.
                        while (cursor.moveToNext()) {
                            // Text columns are checked with isNull first so that a SQL NULL
                            // becomes a Java null rather than whatever getString would return.
                            String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                            // received_at, activities_date, state and error_count are read as
                            // primitives with no null check, so the entity always gets a number
                            // for these four fields.
                            long receivedAt = cursor.getLong(receivedAtColumn);
                            long activitiesDate = cursor.getLong(activitiesDateColumn);
                            String type = cursor.isNull(typeColumn) ? null : cursor.getString(typeColumn);
                            String request = cursor.isNull(requestColumn) ? null : cursor.getString(requestColumn);
                            int state = cursor.getInt(stateColumn);
                            String nextMessage = cursor.isNull(nextMessageColumn) ? null : cursor.getString(nextMessageColumn);
                            String filePath = cursor.isNull(filePathColumn) ? null : cursor.getString(filePathColumn);
                            String dddIdentifier = cursor.isNull(dddIdentifierColumn) ? null : cursor.getString(dddIdentifierColumn);
                            int errorCount = cursor.getInt(errorCountColumn);
                            String flexboxSerialNumber = cursor.isNull(flexboxSerialNumberColumn) ? null : cursor.getString(flexboxSerialNumberColumn);
                            // employee_id and vehicle_id are boxed, so a NULL column stays null in
                            // the entity, while a stored 0 becomes Long 0.
                            Long employeeId = cursor.isNull(employeeIdColumn) ? null : Long.valueOf(cursor.getLong(employeeIdColumn));
                            Long vehicleId = cursor.isNull(vehicleIdColumn) ? null : Long.valueOf(cursor.getLong(vehicleIdColumn));
                            // Arguments are passed in the same order as the column lookups above.
                            // If RemoteDownloadSessionEntity's constructor changes its parameter
                            // order, every copy of this call in the file must change with it.
                            sessions.add(new RemoteDownloadSessionEntity(id, receivedAt, activitiesDate, type, request, state, nextMessage, filePath, dddIdentifier, errorCount, flexboxSerialNumber, employeeId, vehicleId));
                        }
                    } finally {
                        // The cursor is closed before query.m(), and both steps run even when
                        // mapping throws partway through the rows.
                        cursor.close();
                        query.m();
                    }
                    return sessions;
                }
            // Reached by kind 3 from call(). It is identical to case 2, including calling
            // query.m() in the finally block.
            default:
                {
                    Cursor cursor = g_2.q((f0_2) owner.database, query, false);
                    ArrayList sessions;
                    try {
                        int idColumn = a_2.k(cursor, "id");
                        int receivedAtColumn = a_2.k(cursor, "received_at");
                        int activitiesDateColumn = a_2.k(cursor, "activities_date");
                        int typeColumn = a_2.k(cursor, "type");
                        int requestColumn = a_2.k(cursor, "request");
                        int stateColumn = a_2.k(cursor, "state");
                        int nextMessageColumn = a_2.k(cursor, "next_message");
                        int filePathColumn = a_2.k(cursor, "file_path");
                        int dddIdentifierColumn = a_2.k(cursor, "ddd_identifier");
                        int errorCountColumn = a_2.k(cursor, "error_count");
                        int flexboxSerialNumberColumn = a_2.k(cursor, "flexbox_serial_number");
                        int employeeIdColumn = a_2.k(cursor, "employee_id");
                        int vehicleIdColumn = a_2.k(cursor, "vehicle_id");
                        // An empty cursor gives a zero-capacity list, and the loop below adds
                        // nothing to it.
                        sessions = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                            long receivedAt = cursor.getLong(receivedAtColumn);
                            long activitiesDate = cursor.getLong(activitiesDateColumn);
                            String type = cursor.isNull(typeColumn) ? null : cursor.getString(typeColumn);
                            String request = cursor.isNull(requestColumn) ? null : cursor.getString(requestColumn);
                            int state = cursor.getInt(stateColumn);
                            String nextMessage = cursor.isNull(nextMessageColumn) ? null : cursor.getString(nextMessageColumn);
                            String filePath = cursor.isNull(filePathColumn) ? null : cursor.getString(filePathColumn);
                            String dddIdentifier = cursor.isNull(dddIdentifierColumn) ? null : cursor.getString(dddIdentifierColumn);
                            int errorCount = cursor.getInt(errorCountColumn);
                            String flexboxSerialNumber = cursor.isNull(flexboxSerialNumberColumn) ? null : cursor.getString(flexboxSerialNumberColumn);
                            Long employeeId = cursor.isNull(employeeIdColumn) ? null : Long.valueOf(cursor.getLong(employeeIdColumn));
                            Long vehicleId = cursor.isNull(vehicleIdColumn) ? null : Long.valueOf(cursor.getLong(vehicleIdColumn));
                            sessions.add(new RemoteDownloadSessionEntity(id, receivedAt, activitiesDate, type, request, state, nextMessage, filePath, dddIdentifier, errorCount, flexboxSerialNumber, employeeId, vehicleId));
                        }
                    } finally {
                        cursor.close();
                        // Like case 2, this path calls query.m() at once, so finalize() does
                        // nothing extra for kind 3.
                        query.m();
                    }
                    return sessions;
                }
        }
    }

    /**
     * Maps only the first row of the cursor and ignores any later rows. It returns null when the
     * query gives no rows. Kinds 0 and 1 call query.m() as soon as the read ends, while kind 4 and
     * the default branch only close the cursor.
     */
    public final RemoteDownloadSessionEntity loadSession() {
        int kind = this.kind;
        l0_2 query = this.query;
        DaoHolder owner = this.owner;
        // The four branches read and map the row the same way and differ only in whether query.m()
        // runs in their finally block.
        switch (kind) {
            case 0:
                {
                    Cursor cursor = g_2.q((f0_2) owner.database, query, false);
                    RemoteDownloadSessionEntity session;
                    try {
                        int idColumn = a_2.k(cursor, "id");
                        int receivedAtColumn = a_2.k(cursor, "received_at");
                        int activitiesDateColumn = a_2.k(cursor, "activities_date");
                        int typeColumn = a_2.k(cursor, "type");
                        int requestColumn = a_2.k(cursor, "request");
                        int stateColumn = a_2.k(cursor, "state");
                        int nextMessageColumn = a_2.k(cursor, "next_message");
                        int filePathColumn = a_2.k(cursor, "file_path");
                        int dddIdentifierColumn = a_2.k(cursor, "ddd_identifier");
                        int errorCountColumn = a_2.k(cursor, "error_count");
                        int flexboxSerialNumberColumn = a_2.k(cursor, "flexbox_serial_number");
                        int employeeIdColumn = a_2.k(cursor, "employee_id");
                        int vehicleIdColumn = a_2.k(cursor, "vehicle_id");
                        // moveToFirst() is false only when the cursor has no rows, so a match of,
                        // say, five rows still yields just the entity for row 0.
                        if (cursor.moveToFirst()) {
                            String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                            long receivedAt = cursor.getLong(receivedAtColumn);
                            long activitiesDate = cursor.getLong(activitiesDateColumn);
                            String type = cursor.isNull(typeColumn) ? null : cursor.getString(typeColumn);
                            String request = cursor.isNull(requestColumn) ? null : cursor.getString(requestColumn);
                            int state = cursor.getInt(stateColumn);
                            String nextMessage = cursor.isNull(nextMessageColumn) ? null : cursor.getString(nextMessageColumn);
                            String filePath = cursor.isNull(filePathColumn) ? null : cursor.getString(filePathColumn);
                            String dddIdentifier = cursor.isNull(dddIdentifierColumn) ? null : cursor.getString(dddIdentifierColumn);
                            int errorCount = cursor.getInt(errorCountColumn);
                            String flexboxSerialNumber = cursor.isNull(flexboxSerialNumberColumn) ? null : cursor.getString(flexboxSerialNumberColumn);
                            Long employeeId = cursor.isNull(employeeIdColumn) ? null : Long.valueOf(cursor.getLong(employeeIdColumn));
                            Long vehicleId = cursor.isNull(vehicleIdColumn) ? null : Long.valueOf(cursor.getLong(vehicleIdColumn));
                            session = new RemoteDownloadSessionEntity(id, receivedAt, activitiesDate, type, request, state, nextMessage, filePath, dddIdentifier, errorCount, flexboxSerialNumber, employeeId, vehicleId);
                        } else {
                            // No row leaves session null, and that null is what loadSession and
                            // call() return.
                            session = null;
                        }
                    } finally {
                        cursor.close();
                        // Runs for kind 0 whether mapping succeeded or threw, so kind 0 needs
                        // nothing from finalize().
                        query.m();
                    }
                    return session;
                }
            // Same body as case 0, including the query.m() call.
            case 1:
                {
                    Cursor cursor = g_2.q((f0_2) owner.database, query, false);
                    RemoteDownloadSessionEntity session;
                    try {
                        int idColumn = a_2.k(cursor, "id");
                        int receivedAtColumn = a_2.k(cursor, "received_at");
                        int activitiesDateColumn = a_2.k(cursor, "activities_date");
                        int typeColumn = a_2.k(cursor, "type");
                        int requestColumn = a_2.k(cursor, "request");
                        int stateColumn = a_2.k(cursor, "state");
                        int nextMessageColumn = a_2.k(cursor, "next_message");
                        int filePathColumn = a_2.k(cursor, "file_path");
                        int dddIdentifierColumn = a_2.k(cursor, "ddd_identifier");
                        int errorCountColumn = a_2.k(cursor, "error_count");
                        int flexboxSerialNumberColumn = a_2.k(cursor, "flexbox_serial_number");
                        int employeeIdColumn = a_2.k(cursor, "employee_id");
                        int vehicleIdColumn = a_2.k(cursor, "vehicle_id");
                        if (cursor.moveToFirst()) {
                            String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                            long receivedAt = cursor.getLong(receivedAtColumn);
                            long activitiesDate = cursor.getLong(activitiesDateColumn);
                            String type = cursor.isNull(typeColumn) ? null : cursor.getString(typeColumn);
                            String request = cursor.isNull(requestColumn) ? null : cursor.getString(requestColumn);
                            int state = cursor.getInt(stateColumn);
                            String nextMessage = cursor.isNull(nextMessageColumn) ? null : cursor.getString(nextMessageColumn);
                            String filePath = cursor.isNull(filePathColumn) ? null : cursor.getString(filePathColumn);
                            String dddIdentifier = cursor.isNull(dddIdentifierColumn) ? null : cursor.getString(dddIdentifierColumn);
                            int errorCount = cursor.getInt(errorCountColumn);
                            String flexboxSerialNumber = cursor.isNull(flexboxSerialNumberColumn) ? null : cursor.getString(flexboxSerialNumberColumn);
                            Long employeeId = cursor.isNull(employeeIdColumn) ? null : Long.valueOf(cursor.getLong(employeeIdColumn));
                            Long vehicleId = cursor.isNull(vehicleIdColumn) ? null : Long.valueOf(cursor.getLong(vehicleIdColumn));
                            session = new RemoteDownloadSessionEntity(id, receivedAt, activitiesDate, type, request, state, nextMessage, filePath, dddIdentifier, errorCount, flexboxSerialNumber, employeeId, vehicleId);
                        } else {
                            session = null;
                        }
                    } finally {
                        cursor.close();
                        // Kind 1 calls query.m() here, which matches finalize() skipping kind 1.
                        query.m();
                    }
                    return session;
                }
            // Unlike cases 0 and 1, this branch never calls query.m(), so the same query object is
            // still untouched when finalize() calls query.m() for kind 4.
            case 4:
                {
                    // The query is released in finalize() for this kind.
                    Cursor cursor = g_2.q((f0_2) owner.database, query, false);
                    RemoteDownloadSessionEntity session;
                    try {
                        int idColumn = a_2.k(cursor, "id");
                        int receivedAtColumn = a_2.k(cursor, "received_at");
                        int activitiesDateColumn = a_2.k(cursor, "activities_date");
                        int typeColumn = a_2.k(cursor, "type");
                        int requestColumn = a_2.k(cursor, "request");
                        int stateColumn = a_2.k(cursor, "state");
                        int nextMessageColumn = a_2.k(cursor, "next_message");
                        int filePathColumn = a_2.k(cursor, "file_path");
                        int dddIdentifierColumn = a_2.k(cursor, "ddd_identifier");
                        int errorCountColumn = a_2.k(cursor, "error_count");
                        int flexboxSerialNumberColumn = a_2.k(cursor, "flexbox_serial_number");
                        int employeeIdColumn = a_2.k(cursor, "employee_id");
                        int vehicleIdColumn = a_2.k(cursor, "vehicle_id");
                        if (cursor.moveToFirst()) {
                            String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                            long receivedAt = cursor.getLong(receivedAtColumn);
                            long activitiesDate = cursor.getLong(activitiesDateColumn);
                            String type = cursor.isNull(typeColumn) ? null : cursor.getString(typeColumn);
                            String request = cursor.isNull(requestColumn) ? null : cursor.getString(requestColumn);
                            int state = cursor.getInt(stateColumn);
                            String nextMessage = cursor.isNull(nextMessageColumn) ? null : cursor.getString(nextMessageColumn);
                            String filePath = cursor.isNull(filePathColumn) ? null : cursor.getString(filePathColumn);
                            String dddIdentifier = cursor.isNull(dddIdentifierColumn) ? null : cursor.getString(dddIdentifierColumn);
                            int errorCount = cursor.getInt(errorCountColumn);
                            String flexboxSerialNumber = cursor.isNull(flexboxSerialNumberColumn) ? null : cursor.getString(flexboxSerialNumberColumn);
                            Long employeeId = cursor.isNull(employeeIdColumn) ? null : Long.valueOf(cursor.getLong(employeeIdColumn));
                            Long vehicleId = cursor.isNull(vehicleIdColumn) ? null : Long.valueOf(cursor.getLong(vehicleIdColumn));
                            session = new RemoteDownloadSessionEntity(id, receivedAt, activitiesDate, type, request, state, nextMessage, filePath, dddIdentifier, errorCount, flexboxSerialNumber, employeeId, vehicleId);
                        } else {
                            session = null;
                        }
                    } finally {
                        // Only the cursor is closed here.
                        cursor.close();
                    }
                    return session;
                }
            // Reached by kind 5 from call(), which finalize() matches by calling query.m() for
            // kind 5. Called directly with any other kind that is not 0, 1 or 4, it also lands
            // here.
            default:
                {
                    // The query is released in finalize() for this kind.
                    Cursor cursor = g_2.q((f0_2) owner.database, query, false);
                    RemoteDownloadSessionEntity session;
                    try {
                        int idColumn = a_2.k(cursor, "id");
                        int receivedAtColumn = a_2.k(cursor, "received_at");
                        int activitiesDateColumn = a_2.k(cursor, "activities_date");
                        int typeColumn = a_2.k(cursor, "type");
                        int requestColumn = a_2.k(cursor, "request");
                        int stateColumn = a_2.k(cursor, "state");
                        int nextMessageColumn = a_2.k(cursor, "next_message");
                        int filePathColumn = a_2.k(cursor, "file_path");
                        int dddIdentifierColumn = a_2.k(cursor, "ddd_identifier");
                        int errorCountColumn = a_2.k(cursor, "error_count");
                        int flexboxSerialNumberColumn = a_2.k(cursor, "flexbox_serial_number");
                        int employeeIdColumn = a_2.k(cursor, "employee_id");
                        int vehicleIdColumn = a_2.k(cursor, "vehicle_id");
                        if (cursor.moveToFirst()) {
                            String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                            long receivedAt = cursor.getLong(receivedAtColumn);
                            long activitiesDate = cursor.getLong(activitiesDateColumn);
                            String type = cursor.isNull(typeColumn) ? null : cursor.getString(typeColumn);
                            String request = cursor.isNull(requestColumn) ? null : cursor.getString(requestColumn);
                            int state = cursor.getInt(stateColumn);
                            String nextMessage = cursor.isNull(nextMessageColumn) ? null : cursor.getString(nextMessageColumn);
                            String filePath = cursor.isNull(filePathColumn) ? null : cursor.getString(filePathColumn);
                            String dddIdentifier = cursor.isNull(dddIdentifierColumn) ? null : cursor.getString(dddIdentifierColumn);
                            int errorCount = cursor.getInt(errorCountColumn);
                            String flexboxSerialNumber = cursor.isNull(flexboxSerialNumberColumn) ? null : cursor.getString(flexboxSerialNumberColumn);
                            Long employeeId = cursor.isNull(employeeIdColumn) ? null : Long.valueOf(cursor.getLong(employeeIdColumn));
                            Long vehicleId = cursor.isNull(vehicleIdColumn) ? null : Long.valueOf(cursor.getLong(vehicleIdColumn));
                            session = new RemoteDownloadSessionEntity(id, receivedAt, activitiesDate, type, request, state, nextMessage, filePath, dddIdentifier, errorCount, flexboxSerialNumber, employeeId, vehicleId);
                        } else {
                            session = null;
                        }
                    } finally {
                        cursor.close();
                    }
                    // The value is null when the query gave no row.
                    return session;
                }
        }
    }

    /**
     * Picks the result shape from kind. Kinds 0, 1, 4 and 5 return an entity or null, kinds 2 and
     * 3 return an ArrayList, and every other kind returns an Integer or null.
     */
    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                return loadSession();
            case 1:
                return loadSession();
            case 2:
                return loadSessions();
            case 3:
                return loadSessions();
            case 4:
                return loadSession();
            case 5:
                return loadSession();
            // Handles kind 6 and any kind above 6, reading only the first column of the first row.
            default:
                {
                    // This cursor is closed in the finally block below, but query.m() is not
                    // called here. For kind 6 it runs in finalize().
                    Cursor cursor = g_2.q((f0_2) owner.database, query, false);
                    try {
                        // Examples: a first row holding 7 in column 0 gives Integer 7, a first row
                        // with NULL there gives null, and an empty result gives null. isNull is
                        // checked before getInt, so NULL does not turn into a number.
                        return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                    } finally {
                        // The finally block closes the cursor even when the return expression
                        // throws.
                        cursor.close();
                    }
                }
        }
    }

    /**
     * Runs at collection time and finishes work deferred by the read paths: query.m() for kinds 4,
     * 5 and 6, whose reads never call it. For other kinds query.m() ran already or never runs, and
     * only the superclass finalizer is called.
     */
    @Override
    public final void finalize() throws Throwable {
        int kind = this.kind;
        l0_2 query = this.query;
        switch (kind) {
            case 4:
                query.m();
                return;
            case 5:
                query.m();
                return;
            case 6:
                query.m();
                return;
            // Kinds 0 to 3 already called query.m() when they read, so calling it again here is
            // skipped.
            default:
                super.finalize();
                return;
        }
    }
}
