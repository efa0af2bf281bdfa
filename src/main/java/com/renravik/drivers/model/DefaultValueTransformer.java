package com.renravik.drivers.model;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import oj.k_2;

import app.message.BusMessage;

import wi.o_2;

/**
 * Fallback transformer for categories that pass no transformer of their own.
 */
final class DefaultValueTransformer extends Lambda implements Function1 {
    public static final DefaultValueTransformer INSTANCE = new DefaultValueTransformer();

    DefaultValueTransformer() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((BusMessage) o);
    }

    // Splits the message on commas and skips the leading field
    public final List<String> invoke(BusMessage it) {
        // For example, a message "A,1,2" yields ["1","2"].
        return o_2.D(k_2.H0(it.getMessage(), new char[]{','}), 1);
    }
}
