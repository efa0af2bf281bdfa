/*
 * Writes one INFO log line under its id; an exception raised while logging is caught and reported
 * at ERROR, after which execute returns Unit.
 */
package app.action;

import android.content.Context;

import app.log.LogLevel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ErrorLogUploadAction extends Action {
    public final String message;

    public ErrorLogUploadAction(String str, String message) {
        super(str);
        this.message = message;
    }

    @Override
    public Object execute(Context context, Continuation continuation) {
        try {
            log("not yet implemented", LogLevel.INFO);
        } catch (Exception e2) {
            log("failed uploading API error log, cause: " + e2.getMessage(), LogLevel.ERROR);
        }
        return Unit.INSTANCE;
    }
}
