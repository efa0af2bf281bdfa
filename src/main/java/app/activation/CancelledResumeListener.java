/*
 * On task cancellation, resumes the waiting coroutine with a failure holding a new
 * CancellationException. Kotlin's CancellationException is the same java.util.concurrent class, so
 * the coroutine sees an ordinary cancellation.
 */
package app.activation;

import com.google.android.gms.tasks.OnCanceledListener;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;

public final class CancelledResumeListener implements OnCanceledListener {
    public final kotlin.coroutines.Continuation continuation;

    public CancelledResumeListener(kotlin.coroutines.Continuation safeContinuation) {
        this.continuation = safeContinuation;
    }

    @Override // com.google.android.gms.tasks.OnCanceledListener
    public final void onCanceled() {
        this.continuation.resumeWith(ResultKt.createFailure(new CancellationException()));
    }
}
