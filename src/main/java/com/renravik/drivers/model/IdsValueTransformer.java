package com.renravik.drivers.model;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

import app.message.BusMessage;

/**
 * Transformer for IDS. It hands the whole message text on as a one-item list, without splitting on commas.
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
        return CollectionsKt.listOf(it.getMessage());
    }
}
