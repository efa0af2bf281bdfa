/*
 * Maps a single value according to kind. Integers become their decimal text, entities their
 * foreign id, lists their size, and queued request rows requests. Any other kind treats the input
 * as a message category and returns its value.
 */
package com.renravik.drivers.activity;

import app.log.MessageCategory;
import app.storage.QueuedApiRequestEntity;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.model.EntityWithStatus;

import j$.util.function.Function;

import java.util.List;

public final class MappingFunction2 implements j$.util.function.Function {
    /**
     * Kinds 2 and 3 behave the same. An input of the wrong type for its kind throws
     * ClassCastException.
     */
    public final int kind;

    public MappingFunction2(int kind) {
        this.kind = kind;
    }

    @Override
    public final j$.util.function.Function andThen(j$.util.function.Function function) {
        final int kind = this.kind;
        return j$.util.function.Function.super.andThen(function);
    }

    @Override
    public final Object apply(Object input) {
        switch (this.kind) {
            case 2:
                return ((Integer) input).toString();
            case 3:
                return ((Integer) input).toString();
            case 1:
                return ((Entity) input).getForeignId();
            case 0:
                return ((List<?>) input).size();
            case 4:
                return ((EntityWithStatus) input).getEntity().getForeignId();
            case 5:
                return ((QueuedApiRequestEntity) input).toQueuedApiRequest();
        }
        return ((MessageCategory) input).value;
    }

    @Override
    public final j$.util.function.Function compose(j$.util.function.Function function) {
        final int kind = this.kind;
        return j$.util.function.Function.super.compose(function);
    }
}
