/*
 * Holds a fixed SQL text for the remote_download_session table, selected by an integer kind and
 * returned by e(). The text is either an update of state or one of three deletes.
 */
package app.db.sessions;

import f3.f0_2;
import l.d_2;

public final class DownloadSessionStatement extends d_2 {
    public final int kind;

    public DownloadSessionStatement(f0_2 roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override
    public final String e() {
        // The ? placeholders must be bound by whoever runs the statement. Kind 1 has none and
        // deletes every row.
        switch (this.kind) {
            case 0:
                return "UPDATE remote_download_session SET state = ? WHERE state = ?";
            case 1:
                return "DELETE from remote_download_session";
            case 2:
                return "DELETE from remote_download_session WHERE type = ?";
            default:
                // Any kind other than 0, 1 or 2 gets this delete-by-id text.
                return "DELETE FROM remote_download_session WHERE id = ?";
        }
    }
}
