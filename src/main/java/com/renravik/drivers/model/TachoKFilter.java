/*
 * Response filter for the TACHO_K category that is true only for TachoKMessage instances,
 * subclasses included.
 */
package com.renravik.drivers.model;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.message.BusMessage;
import app.message.TachoKMessage;

final class TachoKFilter extends Lambda implements Function1 {
    public static final TachoKFilter INSTANCE = new TachoKFilter();

    TachoKFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Null passes this cast and is answered false by the typed overload.
        return invoke((BusMessage) o);
    }

    public final Boolean invoke(BusMessage it) {
        return Boolean.valueOf(it instanceof TachoKMessage);
    }
}
