/*
 * Coroutine body that makes the progress bar in the vehicle question fragment's binding visible.
 * invoke builds a fresh instance through create, runs its body once and returns Unit. The body has
 * no suspension point, so it finishes within that call. The fragment's binding must be non-null
 * when it runs, or the null check throws.
 */
package com.renravik.drivers.questions;

import android.widget.ProgressBar;

import app.databinding.QuestionSpinnerBinding;
import basics.Unit;
import common.CoroutineScope;
import app.context.Continuation2;
import functions.SuspendFunction2;
import lambdas.ContinuationImpl;
import runtime.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;
import states.CoroutineSingletons;
import views.NotificationHelper;

public final class ShowProgressCoroutine extends ContinuationImpl implements SuspendFunction2 {

    public final VehicleQuestionFragment fragment;

    public ShowProgressCoroutine(VehicleQuestionFragment fragment, Continuation2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ShowProgressCoroutine coroutine = (ShowProgressCoroutine) create((CoroutineScope) scope, (Continuation2) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        return new ShowProgressCoroutine(fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object data) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before any view is touched.
        ResultKt.throwOnFailure(data);
        VehicleQuestionFragment fragment = this.fragment;
        QuestionSpinnerBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        ProgressBar progressBar = binding.progressBar;
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        NotificationHelper.setVisible(progressBar, true);
        return Unit.INSTANCE;
    }
}
