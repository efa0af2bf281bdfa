/*
 * Callback that passes the value it receives and otherSource's current d() value to combiner, then
 * hands the result to mediator's j. kind sets the argument order: 0 puts the incoming value first,
 * and any other kind puts it second.
 */
package com.renravik.drivers.util;

import functions.Function1;
import functions.SuspendFunction2;
import app.collections.Function1Base;
import units.Unit;

public final class LiveDataObserver extends Function1Base implements Function1 {

	public final int kind;
	public final androidx.lifecycle.q0_2 mediator;
    public final SuspendFunction2 combiner;
    public final androidx.lifecycle.l0_2 otherSource;

	@Override
    public final Object invoke(final Object o) {
        Unit unit = Unit.INSTANCE;
		switch (this.kind) {
			default: {
				final Object otherValue = this.otherSource.d();
				this.mediator.j(this.combiner.invoke(otherValue, o));
				break;
            }
			case 0: {
				final Object otherValue2 = this.otherSource.d();
				this.mediator.j(this.combiner.invoke(o, otherValue2));
				break;
            }
		}

        return unit;
    }

	public LiveDataObserver(final androidx.lifecycle.q0_2 liveDataPublicValue, final SuspendFunction2 function, final androidx.lifecycle.l0_2 liveDataPrivateValue, final int kind) {
		super(1);

		this.kind = kind;

		this.mediator = liveDataPublicValue;
		this.combiner = function;
		this.otherSource = liveDataPrivateValue;
	}
}
