/*
 * Serves as the callback given to StaleEntityPrefs' stale stop and stale manifest resets, and logs
 * at INFO under the owning DeleteEntitiesAction's id that an active item no longer exists. Mode 0
 * uses the stop wording and any other mode the manifest wording.
 */
package app.action;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StaleResetHandler extends Lambda implements Function1 {
    public final int mode;
    public final DeleteEntitiesAction owner;

    public StaleResetHandler(DeleteEntitiesAction deleteEntitiesAction, int i2) {
        super(1);
        this.mode = i2;
        this.owner = deleteEntitiesAction;
    }

    public final void reportStale(String str) {
        switch (mode) {
            case 0:
                Action.logInfo(owner, "active stop " + str + " does no longer exist, resetting pref");
                break;
            default:
                Action.logInfo(owner, "active manifest " + str + " does no longer exist, resetting pref");
                break;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                // The argument is cast to String, so a value of any other type throws
                // ClassCastException; otherwise the result is Unit.
                reportStale((String) obj);
                break;
            default:
                reportStale((String) obj);
                break;
        }
        return unit;
    }
}
