/*
 * Runs one single-key update or delete statement for a DaoHolder inside a database transaction.
 * Kind 0 uses the owner's deleteStatement and every other kind uses its fourth statement, and call
 * returns Unit in both cases.
 */
package app.db.sessions;

import j3.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

public final class KeyedCallable implements Callable {
    public final int kind;
    public final DaoHolder owner;
    public final String key;

    public KeyedCallable(
            DaoHolder owner,
            String key,
            int kind
    ) {
        this.owner = owner;
        this.key = key;
        this.kind = kind;
    }

    public final Unit executeUnit() {
        Unit result = Unit.INSTANCE;

        switch (this.kind) {
            case 0: {
                DaoHolder owner = this.owner;
                String key = this.key;

                // The statement taken here is handed back in the outer finally, so it is released
                // even when the transaction fails.
                SupportSQLiteStatement stmt = owner.deleteStatement.c();
                // A null key is bound as SQL NULL at index 1, the only parameter.
                if (key == null) stmt.bindNull(1); else stmt.bindString(1, key);

                try {
                    owner.database.beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        // This is reached only when the update did not throw; without it,
                        // endTransaction rolls the change back.
                        owner.database.setTransactionSuccessful();
                    } finally {
                        owner.database.endTransaction();
                    }
                } finally {
                    owner.deleteStatement.j(stmt);
                }
                break;
            }

            default: {
                DaoHolder owner = this.owner;
                String key = this.key;

                // Same steps as kind 0, against the owner's fourth statement.
                SupportSQLiteStatement stmt = owner.fourth.c();
                if (key == null) stmt.bindNull(1); else stmt.bindString(1, key);

                try {
                    owner.database.beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        owner.database.setTransactionSuccessful();
                    } finally {
                        owner.database.endTransaction();
                    }
                } finally {
                    owner.fourth.j(stmt);
                }
                break;
            }
        }
        return result;
    }

    @Override
    public Object call() {
        Unit result;
        switch (this.kind) {
            case 0:
                result = this.executeUnit();
                return result;
            default:
                this.executeUnit();
                return Unit.INSTANCE;
        }
    }
}
