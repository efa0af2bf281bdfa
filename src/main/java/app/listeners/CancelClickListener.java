/*
 * Dialog button listener that ends a suspended wait: pressing the button resumes the stored
 * continuation with null, and the waiting coroutine carries on.
 */
package app.listeners;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;

/**
 * The cancel button of a dialog that a suspended caller waits on: it resumes the caller with no
 * value (e.g. LoginFragment's password dialog, whose callers treat null as "no password entered").
 * {@link #kind} is the caller's dialog kind; the password dialog's 2 is its only use.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final Continuation<Object> continuation;
    public final int kind;

    public CancelClickListener(Continuation<Object> continuation, int kind) {
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which argument is ignored, so every button given this listener produces the same
        // null result.
        this.continuation.resumeWith(null);
    }
}
