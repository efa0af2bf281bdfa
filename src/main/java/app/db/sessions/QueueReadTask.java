/*
 * Runs a read query on `api_queue` through the owner's database and returns its result in a shape
 * chosen by `kind`. Kind 0 and unknown kinds give one entity or null, kind 1 gives a list of
 * entities, and kinds 2 and 3 give the first column of the first row as an Integer or null. The
 * query is released right after reading except for kinds 0 and 2, which leave it to `finalize`.
 */
package app.db.sessions;

import android.database.Cursor;

import app.storage.QueuedApiRequestEntity;
import cursors.CursorUtil;
import database.RoomDatabase;
import database.RoomSqlQuery;
import queries.DbUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class QueueReadTask implements Callable {
    /**
     * Supplies the database through its `database` field.
     */
    public final DaoHolder owner;
    public final RoomSqlQuery query;
    public final int kind;

    // kinds 0 and 2 keep the query after reading and release it here
    @Override
    public final void finalize() throws Throwable {
        // Other kinds have already released the query after their read, so only the superclass
        // finalizer runs for them.
        switch (this.kind) {
            case 0:
                this.query.release();
                break;
            case 2:
                this.query.release();
                break;
            default:
                super.finalize();
                break;
        }
    }

    public QueueReadTask(DaoHolder owner, RoomSqlQuery query, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final Object call() {
        // Each branch opens, reads and closes its own cursor, so a task can be called more than
        // once only if its query has not been released.
        switch (this.kind) {
            case 0:
                return queryItem();
            case 1: {
                Cursor cursor = DbUtil.query((RoomDatabase) this.owner.database, this.query, false);
                ArrayList list;
                try {
                    // Column positions are looked up by name once before the loop, so the mapping
                    // does not depend on the column order of the result.
                    int idIndex = CursorUtil.getColumnIndex(cursor, "id");
                    int queueIndex = CursorUtil.getColumnIndex(cursor, "queue");
                    int typeIndex = CursorUtil.getColumnIndex(cursor, "type");
                    int createdOnIndex = CursorUtil.getColumnIndex(cursor, "created_on");
                    int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
                    int dataIndex = CursorUtil.getColumnIndex(cursor, "data");
                    int dataPathIndex = CursorUtil.getColumnIndex(cursor, "data_path");
                    int hasChildrenIndex = CursorUtil.getColumnIndex(cursor, "has_children");
                    int parentIdIndex = CursorUtil.getColumnIndex(cursor, "parent_id");
                    int attemptIndex = CursorUtil.getColumnIndex(cursor, "attempt");
                    int lastSentIndex = CursorUtil.getColumnIndex(cursor, "last_sent");
                    int lastResponseIndex = CursorUtil.getColumnIndex(cursor, "last_response");
                    int prioIndex = CursorUtil.getColumnIndex(cursor, "prio");
                    int responseIndex = CursorUtil.getColumnIndex(cursor, "response");
                    // Presized to the row count, so an empty result gives an empty list rather
                    // than null.
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        // Nullable columns read as null when the cell is SQL NULL; id, created_on,
                        // status, attempt and prio are read straight as numbers.
                        String queue = cursor.isNull(queueIndex) ? null : cursor.getString(queueIndex);
                        String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                        long createdOn = cursor.getLong(createdOnIndex);
                        int status = cursor.getInt(statusIndex);
                        String data = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                        String dataPath = cursor.isNull(dataPathIndex) ? null : cursor.getString(dataPathIndex);
                        // Any non-zero value counts as true, which matches the 1 or 0 that the
                        // writer binds.
                        boolean hasChildren = cursor.getInt(hasChildrenIndex) != 0;
                        Long parentId = cursor.isNull(parentIdIndex) ? null : Long.valueOf(cursor.getLong(parentIdIndex));
                        int attempt = cursor.getInt(attemptIndex);
                        Long lastSent = cursor.isNull(lastSentIndex) ? null : Long.valueOf(cursor.getLong(lastSentIndex));
                        Long lastResponse = cursor.isNull(lastResponseIndex) ? null : Long.valueOf(cursor.getLong(lastResponseIndex));
                        int prio = cursor.getInt(prioIndex);
                        String response;
                        if (cursor.isNull(responseIndex)) {
                            response = null;
                        } else {
                            response = cursor.getString(responseIndex);
                        }
                        QueuedApiRequestEntity entity = new QueuedApiRequestEntity(id, queue, type, createdOn, status, data, dataPath, hasChildren, parentId, attempt, lastSent, lastResponse, prio, response);
                        list.add(entity);
                    }
                } finally {
                    // Runs even if mapping a row throws, so kind 1 always closes the cursor and
                    // releases its query here.
                    cursor.close();
                    this.query.release();
                }
                return list;
            }
            case 2:
                Cursor countCursor = DbUtil.query((RoomDatabase) this.owner.database, this.query, false);
                try {
                    // No row, or a NULL first cell, gives null; a first cell of 5 gives Integer 5.
                    // This branch does not release the query, which is left to `finalize`.
                    return countCursor.moveToFirst() && !countCursor.isNull(0) ? Integer.valueOf(countCursor.getInt(0)) : null;
                } finally {
                    countCursor.close();
                }
            case 3:
                // `queryFirstInt` releases the query itself because this kind is not 2.
                return queryFirstInt();
            default:
                // Unknown kinds share the single-entity read with kind 0.
                return queryItem();
        }
    }

    /**
     * Maps only the first row; rows after it are ignored, and an empty result returns null.
     */
    public final QueuedApiRequestEntity queryItem() {
        QueuedApiRequestEntity entity;
        Cursor cursor = DbUtil.query((RoomDatabase) this.owner.database, this.query, false);
        try {
            int idIndex = CursorUtil.getColumnIndex(cursor, "id");
            int queueIndex = CursorUtil.getColumnIndex(cursor, "queue");
            int typeIndex = CursorUtil.getColumnIndex(cursor, "type");
            int createdOnIndex = CursorUtil.getColumnIndex(cursor, "created_on");
            int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
            int dataIndex = CursorUtil.getColumnIndex(cursor, "data");
            int dataPathIndex = CursorUtil.getColumnIndex(cursor, "data_path");
            int hasChildrenIndex = CursorUtil.getColumnIndex(cursor, "has_children");
            int parentIdIndex = CursorUtil.getColumnIndex(cursor, "parent_id");
            int attemptIndex = CursorUtil.getColumnIndex(cursor, "attempt");
            int lastSentIndex = CursorUtil.getColumnIndex(cursor, "last_sent");
            int lastResponseIndex = CursorUtil.getColumnIndex(cursor, "last_response");
            int prioIndex = CursorUtil.getColumnIndex(cursor, "prio");
            int responseIndex = CursorUtil.getColumnIndex(cursor, "response");
            if (cursor.moveToFirst()) {
                entity = new QueuedApiRequestEntity(cursor.getLong(idIndex), cursor.isNull(queueIndex) ? null : cursor.getString(queueIndex), cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex), cursor.getLong(createdOnIndex), cursor.getInt(statusIndex), cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex), cursor.isNull(dataPathIndex) ? null : cursor.getString(dataPathIndex), cursor.getInt(hasChildrenIndex) != 0, cursor.isNull(parentIdIndex) ? null : Long.valueOf(cursor.getLong(parentIdIndex)), cursor.getInt(attemptIndex), cursor.isNull(lastSentIndex) ? null : Long.valueOf(cursor.getLong(lastSentIndex)), cursor.isNull(lastResponseIndex) ? null : Long.valueOf(cursor.getLong(lastResponseIndex)), cursor.getInt(prioIndex), cursor.isNull(responseIndex) ? null : cursor.getString(responseIndex));
            } else {
                entity = null;
            }
            return entity;
        } finally {
            cursor.close();
            // A kind 0 task keeps the query so that `finalize` releases it.
            if (this.kind != 0) {
                this.query.release();
            }
        }
    }

    /**
     * Reads column 0 of the first row, whichever column that is, and returns null if there is no
     * row or the cell is NULL.
     */
    public final Integer queryFirstInt() {
        Integer value;
        Cursor cursor = DbUtil.query((RoomDatabase) this.owner.database, this.query, false);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                value = Integer.valueOf(cursor.getInt(0));
                return value;
            }
            value = null;
            return value;
        } finally {
            cursor.close();
            // A kind 2 task leaves the release to `finalize`.
            if (this.kind != 2) {
                this.query.release();
            }
        }
    }
}
