/*
 * Continuation frame for a suspending BoolParser.parse call: on resume it stores the value, sets
 * the sign bit of label and re-enters parse with itself.
 */
package com.renravik.drivers.util;

import app.context.Continuation2;
import continuations.ContinuationBase;
import app.concurrent.BoolParser;

public final class SuspendContinuation extends ContinuationBase {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= 0x80000000;
        return BoolParser.parse(null, this);
    }

    public SuspendContinuation(Continuation2 continuation2) {
        super(continuation2);
    }
}
