/*
 * Gson type token that captures the generic type List<Emballage> for deserialization.
 */
package com.renravik.drivers.util;

import com.renravik.drivers.model.Emballage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class GlobalHelper$1 extends TypeToken<List<Emballage>> {
    public GlobalHelper$1() {
    }
}
