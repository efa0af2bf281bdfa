/*
 * Task that gives the vehicle question fragment a list of answers and then hides its progress bar.
 * create builds a fresh copy with the same fragment, answers and question id, bound to a new
 * continuation. invoke builds that copy and runs its invokeSuspend, which fills the vehicle
 * spinner.
 */
package com.renravik.drivers.questions;

import app.databinding.QuestionSpinnerBinding;
import helpers.NotificationHelper;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import sa.m6_2;

public final class SaveAnswersCoroutine extends aj.i_2 implements gj.p_2 {
    public final VehicleQuestionFragment owner;
    public final List answers;
    public final String questionId;

    public SaveAnswersCoroutine(VehicleQuestionFragment vehicleQuestionFragment, List list, String questionId, yi.e_2 continuation) {
        super(2, continuation);
        this.owner = vehicleQuestionFragment;
        this.answers = list;
        this.questionId = questionId;
    }

    @Override
    public final yi.e_2 create(Object value, yi.e_2 continuation) {
        return new SaveAnswersCoroutine(this.owner, this.answers, this.questionId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is cast but create does not use it; only the continuation is carried
        // into the new copy.
        return ((SaveAnswersCoroutine) create((qj.a0_2) scope, (yi.e_2) continuation)).invokeSuspend(vi.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        zi.a_2 coroutineSingletons = zi.a_2.COROUTINE_SUSPENDED;
        m6_2.b0(result);
        // The spinner is set up before the progress bar is hidden, so the bar stays visible until
        // the list has been applied.
        this.owner.setupVehicleSpinner(this.questionId, wi.o_2.Y((Collection) this.answers));
        VehicleQuestionFragment vehicleQuestionFragment = this.owner;
        QuestionSpinnerBinding questionSpinnerBinding = vehicleQuestionFragment.binding;
        // Throws when the fragment's binding has been cleared, so this must run while the
        // fragment's view exists.
        Intrinsics.checkNotNull(questionSpinnerBinding);
        NotificationHelper.setVisible(questionSpinnerBinding.progressBar, false);
        return vi.l_2.a;
    }
}
