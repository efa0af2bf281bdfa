/*
 * Message filter for the BT_VERSION category that tests whether a bus message is a
 * BtVersionMessage, subclasses included.
 */
package com.renravik.drivers.model;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.message.BusMessage;
import app.message.BtVersionMessage;

final class BtVersionFilter extends Lambda implements Function1 {
    public static final BtVersionFilter INSTANCE = new BtVersionFilter();

    BtVersionFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // A null argument passes the cast and gives false, and any argument that is not a
        // BusMessage throws ClassCastException.
        return invoke((BusMessage) o);
    }

    public final Boolean invoke(BusMessage it) {
        return Boolean.valueOf(it instanceof BtVersionMessage);
    }
}
