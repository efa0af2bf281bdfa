/*
 * Response filter for the EXTENDED_VERSION category that is true only when a bus message is an
 * ExtendedVersionMessage or a subclass of it.
 */
package com.renravik.drivers.model;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.message.BusMessage;
import app.message.ExtendedVersionMessage;

final class ExtendedVersionFilter extends Lambda implements Function1 {
    public static final ExtendedVersionFilter INSTANCE = new ExtendedVersionFilter();

    ExtendedVersionFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // A null argument survives the cast and yields false.
        return invoke((BusMessage) o);
    }

    public final Boolean invoke(BusMessage it) {
        return Boolean.valueOf(it instanceof ExtendedVersionMessage);
    }
}
