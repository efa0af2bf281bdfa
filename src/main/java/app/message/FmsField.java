/*
 * Immutable value for one indicator: a lit flag and an int status, both final. toString prints
 * them, for example, as FmsField(active=true, status=2).
 */
package app.message;

/**
 * One LED of a "$DAPLEDS" message (driving assistant): whether it is lit and its colour status
 * (0 normal, 1 red, 2 green, 3 yellow), as the overlay and the driving assistant screen read them.
 */
public final class FmsField {

    public final boolean active;
    public final int status;

    public FmsField(boolean active, int status) {
        this.active = active;
        this.status = status;
    }

    @Override
    public String toString() {
        return "FmsField(active=" + active + ", status=" + status + ")";
    }
}
