package app.activation;

import com.google.android.gms.tasks.OnCanceledListener;

import java.util.concurrent.CancellationException;

import sa.m6_2;

/**
 * Turns a cancelled task into a CancellationException in the waiting coroutine, so it neither
 * hangs nor resumes normally.
 */
public final class CancelledResumeListener implements OnCanceledListener {
    public final yi.e_2 continuation;

    public CancelledResumeListener(yi.l_2 safeContinuation) {
        this.continuation = safeContinuation;
    }

    @Override // com.google.android.gms.tasks.OnCanceledListener
    public final void onCanceled() {
        this.continuation.resumeWith(m6_2.w(new CancellationException()));
    }
}
