/*
 * Keeps the generic type List<Packaging> readable at runtime, so Gson maps each element to a
 * Packaging.
 */
package com.renravik.drivers.questions;

import com.renravik.drivers.model.Packaging;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class QuestionDynamicEmballageFragment$1 extends TypeToken<List<Packaging>> {
    public QuestionDynamicEmballageFragment$1() {
    }
}
