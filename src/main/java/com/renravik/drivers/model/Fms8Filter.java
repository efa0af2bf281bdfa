package com.renravik.drivers.model;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.message.BusMessage;
import app.message.Fms8Message;

/**
 * Filter for FMS8, which matches only messages that are Fms8Message instances, subclasses
 * included.
 */
final class Fms8Filter extends Lambda implements Function1 {
    public static final Fms8Filter INSTANCE = new Fms8Filter();

    Fms8Filter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((BusMessage) o);
    }

    public final Boolean invoke(BusMessage it) {
        return Boolean.valueOf(it instanceof Fms8Message);
    }
}
