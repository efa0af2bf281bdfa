/*
 * Response filter for the PORT_DIAG category that is true only for PortDiagMessage instances,
 * subclasses included.
 */
package com.renravik.drivers.model;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.message.BusMessage;
import app.message.PortDiagMessage;

final class PortDiagFilter extends Lambda implements Function1 {
    public static final PortDiagFilter INSTANCE = new PortDiagFilter();

    PortDiagFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // A null argument casts without error and yields false.
        return invoke((BusMessage) o);
    }

    public final Boolean invoke(BusMessage it) {
        return Boolean.valueOf(it instanceof PortDiagMessage);
    }
}
