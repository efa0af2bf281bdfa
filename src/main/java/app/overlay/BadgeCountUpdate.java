/*
 * Coroutine body that shows a badge count on a TextView; it never suspends. invoke builds a fresh
 * copy through create, carrying the same view and count with the new continuation, runs
 * invokeSuspend on it at once and returns Unit. The view and count are fixed at construction, so
 * each update needs its own instance.
 */
package app.overlay;

import android.widget.TextView;

import app.context.Continuation2;

import continuation.ContinuationImpl;

import coroutines.CoroutineScope;

import functions.SuspendFunction2;

import intrinsics.CoroutineSingletons;

import lang.Unit;

import support.ResultKt;

public final class BadgeCountUpdate extends ContinuationImpl implements SuspendFunction2 {

	public final TextView view;

    public final int count;

    public BadgeCountUpdate(TextView view, int i, Continuation2 continuation) {
        super(2, continuation);
		this.view = view;
        this.count = i;
    }

    
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new BadgeCountUpdate(view, this.count, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        BadgeCountUpdate badgeUpdate = (BadgeCountUpdate) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        badgeUpdate.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any view is touched.
        ResultKt.throwOnFailure(obj);
        TextView badgeView = view;
        int i = this.count;
        // Visibility 0 (View.VISIBLE) for a positive count, 8 (View.GONE) for zero or negative;
        // the text below is still set, so a hidden badge holds "0" or the negative number.
        badgeView.setVisibility(i > 0 ? 0 : 8);
        badgeView.setText(String.valueOf(i));
        return Unit.INSTANCE;
    }
}
