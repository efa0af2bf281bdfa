/*
 * Keeps the state of a suspended FilogicLoginActivity.signIn call. Resuming passes this object
 * back into signIn, and label and the context, tenant id and result fields carry the state between
 * suspension points.
 */
package com.renravik.drivers.activity;

import android.content.Context;

import continuations.Continuation;
import suspending.ContinuationImpl;

// Continuation state of FilogicLoginActivity.signIn
public final class LoginFailureContinuation extends ContinuationImpl {

    public Context context;

    public String tenantId;

    public Object result;

    public int label;

    public final FilogicLoginActivity activity;

    public LoginFailureContinuation(FilogicLoginActivity activity, Continuation completion) {
        super(completion);

        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) throws FilogicLoginActivity.FilogicSignInFailure {
        this.result = result;
        this.label |= 0x80000000;
        // A FilogicSignInFailure thrown by signIn leaves invokeSuspend and reaches whoever resumes
        // this continuation.
        return FilogicLoginActivity.signIn(this.activity, null, null, null, null, this);
    }
}
