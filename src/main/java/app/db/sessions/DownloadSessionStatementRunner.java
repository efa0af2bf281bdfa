/*
 * Runs one pooled statement with two int arguments bound. The run happens between database calls
 * c() and f(), and p() runs only when D() returns normally. The statement is handed back to the
 * pool through j() in every case.
 */
package app.db.sessions;

import f3.f0_2;
import j3.h_2;
import l.d_2;

import java.util.concurrent.Callable;

public final class DownloadSessionStatementRunner implements Callable {
    public final DaoHolder owner;
    public final int stateCode;
    public final int typeCode;

    public DownloadSessionStatementRunner(DaoHolder owner, int stateCode, int typeCode) {
        this.owner = owner;
        this.stateCode = stateCode;
        this.typeCode = typeCode;
    }

    @Override
    public final Object call() {
        DaoHolder dao = this.owner;
        h_2 statement = ((d_2) dao.statementPool).c();
        // The stateCode goes to placeholder 1 and typeCode to placeholder 2. In kind 0 of
        // DownloadSessionStatement, placeholder 1 is the state that gets set and placeholder 2 is
        // the state matched in WHERE.
        statement.i0(1, stateCode);
        statement.i0(2, typeCode);
        // The outer try makes sure the statement returns to the pool even if c(), D() or p()
        // throws.
        try {
            ((f0_2) dao.database).c();
            try {
                statement.D();
                ((f0_2) dao.database).p();
            } finally {
                ((f0_2) dao.database).f();
            }
        } finally {
            ((d_2) dao.statementPool).j(statement);
        }
        // The result is always the same shared vi.l_2.a value, so callers get no count of affected
        // rows.
        return vi.l_2.a;
    }
}
