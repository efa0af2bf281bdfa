/*
 * Room statement that deletes the SystemIdInfo rows of one work spec, binding work_spec_id first
 * and, when mode is 0, generation second.
 */
package app.core3;

import room.RoomDatabase;

import sqlite.SharedSqlStatement;

public final class SystemIdInfoDeleteQuery extends SharedSqlStatement {
    // 0 deletes only the given generation, any other value deletes every generation.
    public final int mode;

    public SystemIdInfoDeleteQuery(RoomDatabase roomDatabase, int mode) {
        super(roomDatabase);
        this.mode = mode;
    }

    @Override // sqlite.SharedSqlStatement
    public final String createQuery() {
        // The switch matches only 0; the default query has a single placeholder, so only the work
        // spec id is bound for it.
        switch (this.mode) {
            case 0:
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            default:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
        }
    }
}
