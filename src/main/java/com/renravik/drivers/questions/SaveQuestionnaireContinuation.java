/*
 * Holds the suspension state of QuestionPhotoFragment.launchScanApp. invokeSuspend records the
 * resumed result and sets the top bit of resumeFlags with Integer.MIN_VALUE. It then calls
 * launchScanApp again with this object as its continuation.
 */
package com.renravik.drivers.questions;

import android.app.ProgressDialog;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveQuestionnaireContinuation extends ContinuationImpl {

    public xj.a_2 helper;
    public String answerKey;
    public ProgressDialog progressDialog;
    public Object result;
    public int resumeFlags;
    public final QuestionPhotoFragment owner;
    public QuestionPhotoFragment activityRef;

    public SaveQuestionnaireContinuation(QuestionPhotoFragment owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        int noRequest = QuestionPhotoFragment.NO_REQUEST;
        return this.owner.launchScanApp(null, this);
    }
}
