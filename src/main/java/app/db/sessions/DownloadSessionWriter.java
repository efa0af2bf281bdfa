/*
 * Writes one RemoteDownloadSessionEntity through owner, choosing an adapter by kind. Kind 0 passes
 * it to insertAdapter.m and every other kind to deleteAdapter.l. Each call is wrapped in database
 * c() before it, p() after a normal return, and f() in a finally block.
 */
package app.db.sessions;

import app.storage.RemoteDownloadSessionEntity;
import f3.f0_2;

import java.util.concurrent.Callable;

public final class DownloadSessionWriter implements Callable {
    public final int kind;
    public final DaoHolder owner;
    public final RemoteDownloadSessionEntity session;

    public DownloadSessionWriter(DaoHolder dao, RemoteDownloadSessionEntity session, int kind) {
        this.kind = kind;
        this.owner = dao;
        this.session = session;
    }

    /**
     * Both branches follow the same steps: c() first, then the adapter call and p() inside the
     * try, and f() always. If the adapter call throws, p() is skipped but f() still runs.
     */
    public final vi.l_2 writeSession() {
        vi.l_2 unit = vi.l_2.a;
        int kind = this.kind;
        RemoteDownloadSessionEntity session = this.session;
        DaoHolder owner = this.owner;
        switch (kind) {
            case 0:
                ((f0_2) owner.database).c();
                try {
                    ((f3.l_2) owner.insertAdapter).m(session);
                    ((f0_2) owner.database).p();
                    return unit;
                } finally {
                    ((f0_2) owner.database).f();
                }
            // Every kind except 0 lands here, so a kind such as 3 deletes rather than inserts.
            default:
                ((f0_2) owner.database).c();
                try {
                    ((f3.l_2) owner.deleteAdapter).l(session);
                    ((f0_2) owner.database).p();
                    return unit;
                } finally {
                    ((f0_2) owner.database).f();
                }
        }
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        vi.l_2 unit = vi.l_2.a;
        // Both branches run writeSession and return the shared unit value, so the Object from
        // call() never tells an insert apart from a delete.
        switch (kind) {
            case 0:
                writeSession();
                return unit;
            default:
                writeSession();
                return unit;
        }
    }
}
