package app.ipc;

import android.os.Bundle;

public final class BundledMessage extends LineSequence {
    /**
     * Kept so the mode stays known after the code has been replaced.
     */
    public final int mode;

    public BundledMessage(int id, int code, Bundle bundle, int mode) {
        // mode 1 always passes 1 in place of the given code
        super(id, mode != 1 ? code : 1, bundle);
        this.mode = mode;
    }
}
