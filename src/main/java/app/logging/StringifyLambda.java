/*
 * A one-argument function that turns its input into a string, with kind choosing which input type
 * it expects.
 */
package app.logging;

import app.log.LogLevel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class StringifyLambda extends Lambda implements Function1 {
	public static final StringifyLambda LOG_LEVEL_TO_STRING = new StringifyLambda(0);
	public static final StringifyLambda INT_TO_STRING       = new StringifyLambda(1);
	public final int kind;
	
	public StringifyLambda(final int kind) {
		super(1);
		this.kind = kind;
	}
	
	@Override
	public final Object invoke(final Object obj) {
		switch (this.kind) {
			case 0: {
				// Kind 0 expects a LogLevel and prints its value field; every other kind casts the
				// input to Integer.
				final String text = String.valueOf(((LogLevel) obj).value);
				return text;
			}
			default: {
				return String.valueOf((Integer) obj);
			}
		}
	}
}
