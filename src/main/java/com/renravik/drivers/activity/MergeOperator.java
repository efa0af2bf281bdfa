/*
 * Combines two values in a reduction or merge step. Kind 0 adds two integers. Any other kind
 * copies every entry of the second question map into the first and returns the first.
 */
package com.renravik.drivers.activity;

import androidx.collection.ArrayMap;

import com.renravik.drivers.model.Question;

import j$.util.function.BiFunction;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import java.util.Map;

public final class MergeOperator implements j$.util.function.BinaryOperator {
    public final int kind;

    public MergeOperator(int kind) {
        this.kind = kind;
    }

    @Override
    public final BiFunction andThen(Function function) {
        final int kind = this.kind;
        return BinaryOperator.super.andThen(function);
    }

    @Override
    public final Object apply(Object collection, Object to_be_merged) {
        switch (this.kind) {
            case 0:
                // Both arguments unbox to int, and the sum wraps on overflow: Integer.MAX_VALUE +
                // 1 gives Integer.MIN_VALUE.
                return (int) collection + (int) to_be_merged;

            default:
                Map<Long, Question> collection1 = (ArrayMap<Long, Question>) collection;
                Map<Long, Question> collection_to_be_merged = (ArrayMap<Long, Question>) to_be_merged;

                // The first map is changed in place; on a duplicate key, the second map's question
                // replaces the first's.
                for (Map.Entry<Long, Question> entry : collection_to_be_merged.entrySet())
                    collection1.put(entry.getKey(), entry.getValue());

                return collection;
        }
    }
}
