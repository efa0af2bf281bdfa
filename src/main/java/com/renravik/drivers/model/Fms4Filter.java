/*
 * Response filter for the FMS4 category that accepts Fms4Message instances and rejects every other
 * bus message.
 */
package com.renravik.drivers.model;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.message.BusMessage;
import app.message.Fms4Message;

final class Fms4Filter extends Lambda implements Function1 {
    public static final Fms4Filter INSTANCE = new Fms4Filter();

    Fms4Filter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Null passes this cast, and the typed overload then returns false.
        return invoke((BusMessage) o);
    }

    public final Boolean invoke(BusMessage it) {
        return Boolean.valueOf(it instanceof Fms4Message);
    }
}
