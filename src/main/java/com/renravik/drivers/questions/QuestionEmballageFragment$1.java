/*
 * Keeps List<Emballage> readable at runtime, so Gson builds Emballage elements.
 */
package com.renravik.drivers.questions;

import com.renravik.drivers.model.Emballage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class QuestionEmballageFragment$1 extends TypeToken<List<Emballage>> {
    public QuestionEmballageFragment$1() {
    }
}
