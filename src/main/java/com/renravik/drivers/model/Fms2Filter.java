/*
 * Predicate for the FMS2 category that accepts only Fms2Message instances among bus messages.
 */
package com.renravik.drivers.model;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.message.BusMessage;
import app.message.Fms2Message;

final class Fms2Filter extends Lambda implements Function1 {
    public static final Fms2Filter INSTANCE = new Fms2Filter();

    Fms2Filter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Null passes the cast and is then rejected by the instanceof test.
        return invoke((BusMessage) o);
    }

    public final Boolean invoke(BusMessage it) {
        return Boolean.valueOf(it instanceof Fms2Message);
    }
}
