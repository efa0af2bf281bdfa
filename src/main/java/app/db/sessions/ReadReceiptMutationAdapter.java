/*
 * Supplies the SQL and parameter binding for read_receipt rows. Kind 0 deletes a row by id, and
 * any other kind rewrites all four columns of the row with the same id.
 */
package app.db.sessions;

import app.storage.PlannerEntity;

import f3.RoomDatabase;

import j3.SupportSQLiteStatement;

public final class ReadReceiptMutationAdapter extends f3.l_2 {
    public final int kind;

    public ReadReceiptMutationAdapter(RoomDatabase database, int kind) {
        super(database, 0);
        this.kind = kind;
    }

    @Override
    public String e() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `read_receipt` WHERE `id` = ?";
            default:
                // OR ABORT makes a constraint conflict abort only this statement.
                return "UPDATE OR ABORT `read_receipt` SET `id` = ?,`message_id` = ?,`planner_name` = ?,`time_read` = ? WHERE `id` = ?";
        }
    }

    @Override
    public void k(SupportSQLiteStatement statement, Object value) {
        switch (this.kind) {
            case 0:
                // value must be a PlannerEntity, or the cast fails.
                bind(statement, (PlannerEntity) value);
                return;
            default:
                bind(statement, (PlannerEntity) value);
                return;
        }
    }

    public void bind(SupportSQLiteStatement statement, PlannerEntity value) {
        switch (this.kind) {
            case 0:
                statement.bindLong(1, value.id);
                return;
            default: {
                statement.bindLong(1, value.id);
                // Parameters follow the SQL order: message_id, then the nullable planner_name,
                // then time_read, and id again at index 5 for the WHERE clause, so the row keeps
                // its id.
                statement.bindLong(2, value.parentId);
                String pid = value.plannerName;
                if (pid == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, pid);
                }
                statement.bindLong(4, value.timestamp);
                statement.bindLong(5, value.id);
                return;
            }
        }
    }
}
