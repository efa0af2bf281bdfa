/*
 * Keeps ArrayMap<String, Double> readable at runtime for Gson, which erasure would otherwise
 * reduce to a raw ArrayMap.
 */
package com.renravik.drivers.questions;

import androidx.collection.ArrayMap;

import com.google.gson.reflect.TypeToken;

class QuestionEntityQuantitiesFragment$1 extends TypeToken<ArrayMap<String, Double>> {
    public QuestionEntityQuantitiesFragment$1() {
    }
}
