package com.renravik.drivers.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

import app.message.BusMessage;
import app.message.Fms8Message;


/**
 * Transformer for FMS8. It reads the 4 state flags of an Fms8Message rather than the raw
 * message text.
 */
final class Fms8ValueTransformer extends Lambda implements Function1 {
    public static final Fms8ValueTransformer INSTANCE = new Fms8ValueTransformer();

    Fms8ValueTransformer() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((BusMessage) o);
    }

    // Turns each FMS8 flag into "1" or "0", in field order
    public final List<String> invoke(BusMessage message) {
        String str;
        // A message that is not a FilterContext returns q_2.a and is never cast.
        Fms8Message filterContext = message instanceof Fms8Message ? (Fms8Message) message : null;
        if (filterContext == null) {
            return CollectionsKt.emptyList();
        }
        // The list order is ignition, engine off, parking brake, standstill, one per position. That
        // order must match the order of the FMS8 description array.
        Iterable flags = CollectionsKt.listOf(new Boolean[]{filterContext.ignitionOn, filterContext.engineOff, filterContext.parkingBrakeActive, filterContext.stationary});
        // The list is sized for all 4 flags up front.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(flags, 10));
        Iterator it = flags.iterator();
        while (it.hasNext()) {
            if (((Boolean) it.next()).booleanValue()) {
                str = "1";
            } else {
                str = "0";
            }
            arrayList.add(str);
        }
        return arrayList;
    }
}
