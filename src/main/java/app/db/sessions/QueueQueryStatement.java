/*
 * Supplies one of three fixed `api_queue` statements picked by mode: 0 sets a row's status by id
 * (status bound first, id second), 1 deletes every row of one queue, and any other value empties
 * the table.
 */
package app.db.sessions;

import database.RoomDatabase;
import shared.SharedStatement;

public final class QueueQueryStatement extends SharedStatement {
    public final int mode;

    public QueueQueryStatement(RoomDatabase roomDatabase, int mode) {
        super(roomDatabase);
        this.mode = mode;
    }

    @Override
    public final String createQuery() {
        switch (this.mode) {
            case 0:
                return "UPDATE api_queue SET status = ? WHERE id = ?";
            case 1:
                return "DELETE FROM api_queue WHERE queue = ?";
            default:
                return "DELETE FROM api_queue";
        }
    }
}
