/*
 * Response filter for the SQ_DIAG category that matches SqDiag1Message instances and rejects every
 * other bus message type.
 */
package com.renravik.drivers.model;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.message.BusMessage;
import app.message.SqDiag1Message;

final class SqDiagFilter extends Lambda implements Function1 {
    public static final SqDiagFilter INSTANCE = new SqDiagFilter();

    SqDiagFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // An argument that is not a BusMessage fails here with ClassCastException.
        return invoke((BusMessage) o);
    }

    public final Boolean invoke(BusMessage it) {
        return Boolean.valueOf(it instanceof SqDiag1Message);
    }
}
