/*
 * Response filter for the IDS category that accepts only IdMessage instances, subclasses included.
 */
package com.renravik.drivers.model;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.message.BusMessage;
import app.message.IdMessage;

final class IdsFilter extends Lambda implements Function1 {
    public static final IdsFilter INSTANCE = new IdsFilter();

    IdsFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Any argument that is not a BusMessage throws ClassCastException at this cast.
        return invoke((BusMessage) o);
    }

    public final Boolean invoke(BusMessage it) {
        return Boolean.valueOf(it instanceof IdMessage);
    }
}
