/*
 * A Gson type token that keeps the generic type List<Entity> for deserialization.
 */
package com.renravik.drivers.dao;

import com.renravik.drivers.model.Entity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class EntitiesDAO$1 extends TypeToken<List<Entity>> {
    EntitiesDAO$1() {
    }
}
