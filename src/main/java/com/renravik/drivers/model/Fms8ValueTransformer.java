package com.renravik.drivers.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.location.l0_2;

import app.message.BusMessage;
import app.message.FilterContext;

import wi.k_2;

import wi.q_2;

/**
 * Transformer for FMS8. It reads the 26 boolean flags of a FilterContext rather than the raw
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
        FilterContext filterContext = message instanceof FilterContext ? (FilterContext) message : null;
        if (filterContext == null) {
            return q_2.a;
        }
        // The list order is flag1 to flag26, so position n of the result belongs to flag n+1. That
        // order must match the order of the FMS8 description array.
        Iterable flags = l0_2.n(new Boolean[]{filterContext.flag1, filterContext.flag2, filterContext.flag3, filterContext.flag4, filterContext.flag5, filterContext.flag6, filterContext.flag7, filterContext.flag8, filterContext.flag9, filterContext.flag10, filterContext.flag11, filterContext.flag12, filterContext.flag13, filterContext.flag14, filterContext.flag15, filterContext.flag16, filterContext.flag17, filterContext.flag18, filterContext.flag19, filterContext.flag20, filterContext.flag21, filterContext.flag22, filterContext.flag23, filterContext.flag24, filterContext.flag25, filterContext.flag26});
        // The list is sized for all 26 flags up front.
        ArrayList arrayList = new ArrayList(k_2.y(flags));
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
