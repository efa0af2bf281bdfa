/*
 * Keeps the state of a suspended requestLogin call. Resuming passes this object back into
 * requestLogin; label marks where execution continues, and the fields carry the activity, context,
 * tenant id and count across suspension points.
 */
package com.renravik.drivers.activity;

import android.content.Context;

import continuations.Continuation;
import suspending.ContinuationImpl;

// Continuation state of FilogicLoginActivity.requestLogin
public final class LoginContinuation extends ContinuationImpl {

    public int label;

    public FilogicLoginActivity savedActivity;

    public Context context;

    public String tenantId;

    public int count;

    public Object result;

    public final FilogicLoginActivity activity;

    public LoginContinuation(FilogicLoginActivity activity, Continuation completion) {
        super(completion);

        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label flags a resumed call; the other arguments are passed as null and 0,
        // and this object is passed as the continuation.
        this.label |= 0x80000000;
        return FilogicLoginActivity.requestLogin(this.activity, null, 0, null, this);
    }
}
