package app.ui;

import recycler.StateBase;

/**
 * Immutable state object that carries one int.
 */
public final class IntHolder extends StateBase {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
