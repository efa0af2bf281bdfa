/*
 * Serves as a reduce step that puts each id/question SimpleEntry into an ArrayMap and returns that
 * same map, so the accumulator must be a mutable ArrayMap.
 */
package com.renravik.drivers.questions;

import androidx.collection.ArrayMap;

import com.renravik.drivers.model.Question;

import j$.util.function.BiFunction;

import java.util.AbstractMap;

public final class EntryMapCollector implements BiFunction {

    // Adds an id/question entry to the accumulated map and returns that map.
    @Override
    public final Object apply(Object obj, Object obj2) {
        ArrayMap map = (ArrayMap) obj;
        AbstractMap.SimpleEntry simpleEntry = (AbstractMap.SimpleEntry) obj2;
        int marker = QuestionnaireActivity.UNUSED_MARKER;
        // A repeated id replaces the earlier question.
        map.put((Long) simpleEntry.getKey(), (Question) simpleEntry.getValue());
        return map;
    }
}
