/*
 * Predicate for the FMS3 category that is true only for Fms3Message instances, subclasses
 * included.
 */
package com.renravik.drivers.model;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.message.BusMessage;
import app.message.Fms3Message;

final class Fms3Filter extends Lambda implements Function1 {
    public static final Fms3Filter INSTANCE = new Fms3Filter();

    Fms3Filter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // A non-BusMessage argument fails this cast with ClassCastException.
        return invoke((BusMessage) o);
    }

    public final Boolean invoke(BusMessage it) {
        return Boolean.valueOf(it instanceof Fms3Message);
    }
}
