/*
 * Builds and binds the SQL that writes queued API request rows in `api_queue`. Mode 0 deletes a
 * row by id, and any other mode rewrites all fourteen columns of the row whose id matches.
 * `createQuery` supplies the SQL text and `bind` fills its placeholders from a
 * `QueuedApiRequestEntity`, so the placeholder positions in the two methods must stay in step.
 */
package app.db.sessions;

import app.storage.QueuedApiRequestEntity;
import database.EntityWriterBase;
import database.RoomDatabase;
import statement.BoundStatement;

public final class QueueEntityWriter extends EntityWriterBase {
    public final int mode;

    public QueueEntityWriter(RoomDatabase roomDatabase, int mode) {
        super(roomDatabase, 0);
        this.mode = mode;
    }

    @Override
    public final String createQuery() {
        // Only mode 0 gives the delete; every other mode value, not just 1, falls through to the
        // update.
        switch (this.mode) {
            case 0:
                return "DELETE FROM `api_queue` WHERE `id` = ?";
            default:
                // `OR ABORT` makes SQLite abort this statement on a constraint violation. The
                // first placeholder sets `id` and the fifteenth selects the row by `id`; both get
                // the same value, so the row keeps its id.
                return "UPDATE OR ABORT `api_queue` SET `id` = ?,`queue` = ?,`type` = ?,`created_on` = ?,`status` = ?,`data` = ?,`data_path` = ?,`has_children` = ?,`parent_id` = ?,`attempt` = ?,`last_sent` = ?,`last_response` = ?,`prio` = ?,`response` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(BoundStatement statement, Object entity) {
        // Both branches do the same thing, because `bindEntity` switches on mode again to pick the
        // placeholder layout.
        switch (this.mode) {
            case 0:
                bindEntity(statement, (QueuedApiRequestEntity) entity);
                return;
            default:
                bindEntity(statement, (QueuedApiRequestEntity) entity);
                return;
        }
    }

    public final void bindEntity(BoundStatement statement, QueuedApiRequestEntity entity) {
        switch (this.mode) {
            case 0:
                // The delete has a single placeholder, the row id.
                statement.bindLong(1, entity.logId);
                return;
            default:
                statement.bindLong(1, entity.logId);
                String queue = entity.queue;
                // Nullable text fields are bound as SQL NULL when absent, otherwise as their
                // string; the same pattern follows for type, data, data_path and response.
                if (queue == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, queue);
                }
                String type = entity.type;
                if (type == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, type);
                }
                statement.bindLong(4, entity.createdOn);
                statement.bindLong(5, entity.status);
                String data = entity.data;
                if (data == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, data);
                }
                String dataPath = entity.dataPath;
                if (dataPath == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, dataPath);
                }
                // The boolean is stored as an integer, 1 for true and 0 for false.
                statement.bindLong(8, entity.hasChildren ? 1L : 0L);
                // Nullable `Long` fields are unboxed only when non-null, since unboxing null would
                // throw a NullPointerException.
                Long parentId = entity.parentId;
                if (parentId == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, parentId.longValue());
                }
                statement.bindLong(10, entity.attempt);
                Long lastSent = entity.lastSent;
                if (lastSent == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, lastSent.longValue());
                }
                Long lastResponse = entity.lastResponse;
                if (lastResponse == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, lastResponse.longValue());
                }
                statement.bindLong(13, entity.prio);
                String response = entity.response;
                if (response == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, response);
                }
                // Placeholder 15 is the `WHERE id = ?` and repeats the `logId` bound at 1.
                statement.bindLong(15, entity.logId);
                return;
        }
    }
}
