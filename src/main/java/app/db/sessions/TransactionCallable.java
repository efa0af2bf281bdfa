/*
 * Wraps one write of a QueuedApiRequestEntity through a DaoHolder in a database transaction, so
 * the write commits only if the adapter call returns without throwing. call dispatches on kind,
 * and executeUnit holds the body for the kinds that return Unit.
 */
package app.db.sessions;

import app.storage.QueuedApiRequestEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

// Kind 0 inserts the entity and returns the new row id; other kinds run an adapter on it and return Unit.
public final class TransactionCallable implements Callable {
    public final int kind;
    public final DaoHolder owner;
    public final QueuedApiRequestEntity entity;

    public TransactionCallable(
            DaoHolder owner,
            QueuedApiRequestEntity entity,
            int kind
    ) {
        this.owner = owner;
        this.entity = entity;
        this.kind = kind;
    }

    public final Unit executeUnit() {
        Unit result = Unit.INSTANCE;

        switch (this.kind) {
            case 1: {
                DaoHolder owner = this.owner;
                QueuedApiRequestEntity entity = this.entity;

                owner.database.beginTransaction();
                try {
                    owner.deleteAdapter.l(entity);
                    // This runs only after l returns, so an exception skips it and endTransaction
                    // rolls the write back.
                    owner.database.setTransactionSuccessful();
                } finally {
                    owner.database.endTransaction();
                }
                return result;
            }

            // Any kind other than 0 and 1 writes through the owner's fourth adapter.
            default: {
                DaoHolder owner = this.owner;
                QueuedApiRequestEntity entity = this.entity;

                owner.database.beginTransaction();
                try {
                    owner.fourth.l(entity);
                    owner.database.setTransactionSuccessful();
                } finally {
                    owner.database.endTransaction();
                }
                return result;
            }
        }
    }

    @Override
    public Object call() {
        Unit result;
        switch (this.kind) {
            case 0: {
                DaoHolder owner = this.owner;
                QueuedApiRequestEntity entity = this.entity;

                owner.database.beginTransaction();
                Long id;
                try {
                    // If n throws, endTransaction still runs and the exception propagates, so no
                    // id is returned.
                    id = owner.insertAdapter.n(entity);
                    owner.database.setTransactionSuccessful();
                } finally {
                    owner.database.endTransaction();
                }
                return id;
            }
            case 1:
                result = this.executeUnit();
                return result;
            // Kind 0 never reaches executeUnit, so its default branch serves every kind except 0
            // and 1.
            default:
                this.executeUnit();
                return Unit.INSTANCE;
        }
    }
}
