/*
 * Writes the status code of one ConnectionState2 into the "dorretro" DataStore during a
 * preferences edit. setState builds one instance with the state, and create copies that state into
 * a new instance that holds the MutablePreferences. invoke then runs invokeSuspend on that copy at
 * once, and the value is stored under statusKey.
 */
package app.download.remote;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import app.connection.ConnectionState2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DorretroStatusCollector extends SuspendLambda implements Function2<Object, Object, Object> {

	/**
	 * Filled by create with the MutablePreferences of the current edit; it is null on the instance
	 * built by setState.
	 */
	public Object result;
	public final ConnectionState2 state;

	public DorretroStatusCollector(ConnectionState2 state, Continuation completion) {
		super(2, completion);
		this.state = state;
	}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		// The state is carried over so that each edit writes the same code.
		DorretroStatusCollector collector = new DorretroStatusCollector(state, completion);
		collector.result = value;
		return collector;
	}

	@Override
	public final Object invoke(Object o, Object o1) {
		DorretroStatusCollector collector = (DorretroStatusCollector) this.create((MutablePreferences) o, (Continuation) o1);
		Unit unit = Unit.INSTANCE;
		collector.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object outcome) {
		Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
		ResultKt.throwOnFailure(outcome);
		MutablePreferences mutablePreferences = (MutablePreferences) result;
		Preferences.Key<Integer> key = DorretroRepository.statusKey;
		// The value stored is state.code, which may differ from the ordinal-based code setState
		// writes to shared preferences.
		int code = state.code;
		mutablePreferences.set(key, new Integer(code));
		return Unit.INSTANCE;
	}
}
