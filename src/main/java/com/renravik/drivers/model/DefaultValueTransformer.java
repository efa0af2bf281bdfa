/*
 * Default value transformer that turns a bus message's text into its comma-separated fields after
 * the first; the category enum falls back to it when mask bit 128 is set.
 */
package com.renravik.drivers.model;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

import app.message.BusMessage;

import kotlin.collections.CollectionsKt;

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
        // For example, "FMS1,12,34" splits to ["FMS1","12","34"] and drop(1) gives ["12","34"];
        // text with no comma gives an empty list, and a trailing comma keeps an empty last field.
        return CollectionsKt.drop(StringsKt.split(it.getMessage(), new char[]{','}, false, 0), 1);
    }
}
