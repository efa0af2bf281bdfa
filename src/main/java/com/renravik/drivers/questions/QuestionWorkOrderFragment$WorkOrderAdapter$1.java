/*
 * Subclassing TypeToken keeps the element type of List<Emballage> available to Gson at runtime.
 */
package com.renravik.drivers.questions;

import com.renravik.drivers.model.Emballage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class QuestionWorkOrderFragment$WorkOrderAdapter$1
        extends TypeToken<List<Emballage>> {
}
