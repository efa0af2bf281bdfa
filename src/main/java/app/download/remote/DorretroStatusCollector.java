package app.download.remote;

import connection.ConnectionState2;

import core.Unit;

import coroutineimpl.SuspendLambdaBase;

import app.context.Continuation2;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import preferences.MutablePreferences;
import preferences.PreferencesKey;

import support.CoroutineHelpers;

/**
 * DataStore edit block that writes the connection state's code under statusKey.
 */
public final class DorretroStatusCollector extends SuspendLambdaBase implements Function2 {

	public Object result;
	public final ConnectionState2 state;

	public DorretroStatusCollector(ConnectionState2 state, Continuation2 completion) {
		super(2, completion);
		this.state = state;
	}

	@Override
	public final Continuation2 create(Object value, Continuation2 completion) {
		DorretroStatusCollector collector = new DorretroStatusCollector(state, completion);
		// The preferences being edited arrive as the value and are read back in invokeSuspend.
		collector.result = value;
		return collector;
	}

	@Override
	public final Object invoke(Object o, Object o1) {
		DorretroStatusCollector collector = (DorretroStatusCollector) this.create((MutablePreferences) o, (Continuation2) o1);
		Unit unit = Unit.INSTANCE;
		// Runs synchronously; the edit never suspends, so Unit is returned directly.
		collector.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object outcome) {
		Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		CoroutineHelpers.throwOnFailure(outcome);
		MutablePreferences mutablePreferences = (MutablePreferences) result;
		PreferencesKey key = DorretroRepository.statusKey;
		int code = state.code;
		mutablePreferences.set(key, new Integer(code));
		return Unit.INSTANCE;
	}
}
