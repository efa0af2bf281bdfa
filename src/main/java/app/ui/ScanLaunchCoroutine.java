/*
 * Suspend block that, once started in a coroutine scope, launches a DocumentStateObserver for the
 * document category fragment and its DocAdapter in that same scope, then returns Unit without
 * waiting for it. create stores the scope the block was started with, and invokeSuspend launches
 * the observer into that scope, so the observer is a child of it and is cancelled with it.
 */
package app.ui;

import app.context.Continuation2;
import app.ui.recycler.DocAdapter;

import base.Unit;

import coroutine.ContinuationImpl;

import function.SuspendFunction2;

import graphics.ColorListReader;

import intrinsic.CoroutineSingletons;

import runtime.ResultKt;

import scope.CoroutineScope;

public final class ScanLaunchCoroutine extends ContinuationImpl implements SuspendFunction2 {
    /**
     * Set only by create; invoke always goes through create, so the scope is filled before
     * invokeSuspend casts it.
     */
    public Object scope;
    public final DocumentCategoryFragment fragment;
    public final DocAdapter scanner;

    public ScanLaunchCoroutine(DocumentCategoryFragment documentCategoryFragment, DocAdapter docAdapter, Continuation2 continuation2) {
        super(2, continuation2);
        this.fragment = documentCategoryFragment;
        this.scanner = docAdapter;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        ScanLaunchCoroutine scanLaunchCoroutine = new ScanLaunchCoroutine(this.fragment, this.scanner, continuation);
        scanLaunchCoroutine.scope = obj;
        return scanLaunchCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScanLaunchCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Launches with the default context and start mode and passes a null continuation to the
        // observer, which starts its own coroutine body.
        ColorListReader.launch$default((CoroutineScope) this.scope, null, 0, new DocumentStateObserver(this.fragment, this.scanner, null), 3);
        return Unit.INSTANCE;
    }
}
