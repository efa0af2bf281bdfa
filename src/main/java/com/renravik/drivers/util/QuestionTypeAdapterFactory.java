/*
 * Gson factory whose role is picked by kind, with value holding that role's input. Kind 0 serves
 * every type assignable to Question with a null-safe QuestionTypeAdapter for the class in value.
 * Kind 1 returns the NumberTypeAdapter in value for exactly Number. Any other kind builds an
 * Object adapter from the ToNumberStrategy in value. Returning null lets Gson try its next
 * factory.
 */
package com.renravik.drivers.util;

import com.renravik.drivers.model.Question;
import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.ToNumberStrategy;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.NumberTypeAdapter;
import com.google.gson.internal.bind.ObjectTypeAdapter;

public final class QuestionTypeAdapterFactory implements TypeAdapterFactory {
    public final int kind;
    public final Object value;

    public QuestionTypeAdapterFactory(Object value, int i) {
        this.kind = i;

        this.value = value;
    }

    @Override
    public final TypeAdapter create(Gson gsonParser, TypeToken typeToken) {
        int i = this.kind;
        Object obj_value = this.value;
        switch (i) {
            case 0:
                if (Question.class.isAssignableFrom(typeToken.getRawType())) {
                    // getDelegateAdapter skips this factory, so the inner lookup does not come
                    // back here. The inner adapter is built for the configured class, whatever
                    // subtype was requested.
                    return new QuestionTypeAdapter(gsonParser.getAdapter(JsonElement.class), gsonParser.getDelegateAdapter(this, TypeToken.get((Class) obj_value)), (Class) obj_value).nullSafe();
                }
                return null;
            case 1:
                return typeToken.getRawType() == Number.class ? (NumberTypeAdapter) obj_value : null;
            default:
                if (typeToken.getRawType() == Object.class) {
                    return ObjectTypeAdapter.getFactory((ToNumberStrategy) obj_value).create(gsonParser, typeToken);
                }
                return null;
        }
    }
}
