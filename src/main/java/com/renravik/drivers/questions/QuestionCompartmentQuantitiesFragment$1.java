/*
 * Subclassing TypeToken keeps Map<Integer, hd.t_2> available to Gson at runtime.
 */
package com.renravik.drivers.questions;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class QuestionCompartmentQuantitiesFragment$1
        extends TypeToken<Map<Integer, hd.t_2>> {
}
