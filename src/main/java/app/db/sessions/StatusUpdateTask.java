/*
 * Binds a status and a timestamp to the owner's shared update statement and runs it in a
 * transaction, returning `Unit.INSTANCE`.
 */
package app.db.sessions;

import core.Unit;
import database.RoomDatabase;
import shared.SharedStatement;
import statement.BoundStatement;

import java.util.concurrent.Callable;

public final class StatusUpdateTask implements Callable {
    public final DaoHolder owner;
    public final int status;
    public final long timestamp;

    public StatusUpdateTask(DaoHolder owner, int status, long timestamp) {
        this.owner = owner;
        this.status = status;
        this.timestamp = timestamp;
    }

    @Override
    public final Object call() {
        DaoHolder owner = this.owner;
        // The acquired statement is handed back in the outer finally, even if the transaction
        // throws.
        BoundStatement statement = ((SharedStatement) owner.updateStatusStatement).acquire();
        // Status fills placeholder 1 and timestamp placeholder 2, so the shared statement's SQL
        // must list them in that order.
        statement.bindLong(1, status);
        statement.bindLong(2, timestamp);
        try {
            ((RoomDatabase) owner.database).beginTransaction();
            try {
                statement.executeUpdateDelete();
                ((RoomDatabase) owner.database).setTransactionSuccessful();
            } finally {
                ((RoomDatabase) owner.database).endTransaction();
            }
        } finally {
            ((SharedStatement) owner.updateStatusStatement).release(statement);
        }
        return Unit.INSTANCE;
    }
}
