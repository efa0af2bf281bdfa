/*
 * Keeps the Dorretro buffer count from going negative while lowering it inside a DataStore
 * preferences edit. create binds the MutablePreferences to a new instance, and invoke runs
 * invokeSuspend on that instance straight away. invokeSuspend reads bufferCountKey, takes one off
 * and writes the result back, returning Unit without suspending.
 */
package app.download.remote;

import core.Unit;

import coroutineimpl.SuspendLambdaBase;

import app.context.Continuation2;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import preferences.MutablePreferences;

import support.CoroutineHelpers;

/**
 * DataStore edit that lowers the Dorretro buffer count by one.
 */
public final class DorretroBufferCountReducer extends SuspendLambdaBase implements Function2 {

	/**
	 * The MutablePreferences passed to create; invokeSuspend reads the count from it and writes
	 * the count back to it.
	 */
	public Object result;

	@Override
	public final Continuation2 create(Object value, Continuation2 completion) {
		DorretroBufferCountReducer reducer = new DorretroBufferCountReducer(2, completion);
		reducer.result = value;
		return reducer;
	}

	@Override
	public final Object invoke(Object o, Object o1) {
		DorretroBufferCountReducer reducer = (DorretroBufferCountReducer) this.create((MutablePreferences) o, (Continuation2) o1);
		Unit unit = Unit.INSTANCE;
		reducer.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object outcome) {
		Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		CoroutineHelpers.throwOnFailure(outcome);

		MutablePreferences mutablePreferences = (MutablePreferences) result;

		Integer storedCount = (Integer) mutablePreferences.get(DorretroRepository.bufferCountKey);
		int count;
		// A missing key counts as zero, so its decrement gives -1 and is clamped back to 0; a
		// stored 3 becomes 2.
		if (storedCount != null) {
			count = storedCount;
		} else {
			count = 0;
		}

		// Decrement the stored buffer count, never going below zero
		if (--count < 0) {
			count = 0;
		}

		mutablePreferences.set(DorretroRepository.bufferCountKey, new Integer(count));
		return Unit.INSTANCE;
	}

	public DorretroBufferCountReducer(int arity, Continuation2 completion) {
		super(arity, completion);
	}
}
