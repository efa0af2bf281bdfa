/*
 * Subclassing TypeToken keeps the element type of List<QuantityAnswer> available to Gson at
 * runtime, despite erasure.
 */
package com.renravik.drivers.questions;

import com.renravik.drivers.model.QuantityAnswer;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class QuestionWorkOrderFragment$WorkOrderAdapter$2
        extends TypeToken<List<QuantityAnswer>> {
}
