/*
 * Bridges a Play services Task that yields a cloud messaging token into a suspended coroutine.
 * When the Task succeeds, onComplete resumes the stored continuation with the token. When it
 * fails, it logs through errorReporter and resumes with a failure instead.
 */
package com.renravik.drivers.util;

import com.renravik.drivers.activity.FilogicLoginActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

public final class CloudMessagingTokenListener implements OnCompleteListener<String> {
    public final Continuation continuation;
    public final TaggedLogger errorReporter;

    public CloudMessagingTokenListener(TaggedLogger errorReporter, Continuation continuation) {
        this.continuation = continuation;
        this.errorReporter = errorReporter;
    }

    @Override
    public final void onComplete(Task<String> task) {
        Intrinsics.checkNotNullParameter(task, "task");

        if (task.isSuccessful()) {
            this.continuation.resumeWith(task.getResult());
        } else {
            Throwable exception = task.getException();
            // A failed Task may carry no exception, so a placeholder is used and the log call and
            // message below never see null.
            if (exception == null) {
                exception = new RuntimeException("unknown task exception");
            }
            TaggedLogger.error(this.errorReporter, "failed fetching cloud messaging token", exception, true, null, 8);
            // The suspended caller receives a FetchCloudMessagingTokenException that carries only
            // the original exception's message.
            this.continuation.resumeWith(ResultKt.createFailure(new FilogicLoginActivity.FetchCloudMessagingTokenException(exception.getMessage())));
        }
    }
}
