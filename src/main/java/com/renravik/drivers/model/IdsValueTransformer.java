package com.renravik.drivers.model;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.location.l0_2;

import app.message.BusMessage;

/**
 * Transformer for IDS. It hands the whole message text to l0_2.m without splitting on commas.
 */
final class IdsValueTransformer extends Lambda implements Function1 {
    public static final IdsValueTransformer INSTANCE = new IdsValueTransformer();

    IdsValueTransformer() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((BusMessage) o);
    }

    public final List<String> invoke(BusMessage it) {
        return l0_2.m(it.getMessage());
    }
}
