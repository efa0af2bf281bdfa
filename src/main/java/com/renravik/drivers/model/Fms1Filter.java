/*
 * Response filter for the FMS1 category that is true for any Fms1Message, subclasses included.
 */
package com.renravik.drivers.model;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.message.BusMessage;
import app.message.Fms1Message;

final class Fms1Filter extends Lambda implements Function1 {
    public static final Fms1Filter INSTANCE = new Fms1Filter();

    Fms1Filter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // An argument that is not a BusMessage throws ClassCastException here.
        return invoke((BusMessage) o);
    }

    public final Boolean invoke(BusMessage it) {
        return Boolean.valueOf(it instanceof Fms1Message);
    }
}
