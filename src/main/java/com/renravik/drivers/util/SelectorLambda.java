/*
 * One-argument function whose action depends on the stored kind. Kind 0 passes the low byte of a
 * Number to BaseMessage.fromByte, so 300 gives byte 44. Kinds 1 and 2, the two shared instances,
 * only cast the argument to String and return Unit.
 */
package com.renravik.drivers.util;

import core.Unit;
import functions.Function1;
import app.cardauth.BaseMessage;
import runtime.Lambda;

public final class SelectorLambda extends Lambda implements Function1 {
    public static final SelectorLambda stringConsumer = new SelectorLambda(1);
    public static final SelectorLambda stringHandler = new SelectorLambda(2);
    public final int switching_field;

    public SelectorLambda(int i) {
        super(1);
        this.switching_field = i;
    }

    @Override
    public final Object invoke(Object object) {
        Object objFromByte;
        int i = this.switching_field;
        Unit values = Unit.INSTANCE;
        switch (i) {
            case 0:
                objFromByte = BaseMessage.fromByte(((Number) object).byteValue());
                break;
            case 1:
                String str = (String) object;
                objFromByte = values;
                break;
            default:
                String str2 = (String) object;
                objFromByte = values;
                break;
        }
        return objFromByte;
    }

}
