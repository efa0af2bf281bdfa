/*
 * Acts as a suspend block that, when invoked with a TaskScope, launches a SavedPhotosObserver for
 * the fragment inside that scope. create makes a fresh copy bound to the given scope, and invoke
 * builds that copy and runs its body at once. Nothing in the body suspends, so the call returns
 * NoResult.
 */
package com.renravik.drivers.questions;

import app.context.Continuation2;

import coroutines.SuspendBlock;

import functions.SuspendFunction2;

import launching.ColorListReader;

import support.ResultChecks;

import suspension.SuspendMarker;

import tasks.TaskScope;

import values.NoResult;

public final class LaunchPhotoCoroutine extends SuspendBlock implements SuspendFunction2 {
    public Object scope;
    public final ScangarooQuestionFragment fragment;

    public LaunchPhotoCoroutine(ScangarooQuestionFragment scangarooQuestionFragment, Continuation2 continuation2) {
        super(2, continuation2);
        this.fragment = scangarooQuestionFragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        LaunchPhotoCoroutine launchPhotoCoroutine = new LaunchPhotoCoroutine(this.fragment, continuation2);
        // The scope is kept here because invokeSuspend launches its child work in it.
        launchPhotoCoroutine.scope = obj;
        return launchPhotoCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LaunchPhotoCoroutine coroutine = (LaunchPhotoCoroutine) create((TaskScope) obj, (Continuation2) obj2);
        NoResult result = NoResult.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any work starts.
        ResultChecks.throwIfFailure(obj);
        ColorListReader.launch((TaskScope) this.scope, null, 0, new SavedPhotosObserver(this.fragment, null), 3);
        return NoResult.INSTANCE;
    }
}
