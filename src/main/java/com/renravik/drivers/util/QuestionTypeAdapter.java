/*
 * Gson adapter with two modes, chosen by constructor. In kind 0 it reads a question as a JSON
 * tree, requires a type member, gives answers an empty options object where needed, and hands the
 * edited tree to a type-specific adapter. Writing in kind 0 passes on only values of the
 * configured class. In kind 1, reading goes straight to the delegate, and writing picks between
 * the declared adapter and one for the value's runtime class. Kind 0 parse failures are logged and
 * rethrown unchanged.
 */
package com.renravik.drivers.util;

import com.renravik.drivers.model.Question;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class QuestionTypeAdapter extends TypeAdapter {
    public final int kind;
    public final TypeAdapter delegate;
    /**
     * In kind 0 this holds the adapter for the configured Question class. In kind 1 it holds the
     * Gson instance used to look up runtime-type adapters.
     */
    public final Object extra;
    public final Type type;

    public QuestionTypeAdapter(TypeAdapter delegate, TypeAdapter extra, Class type) {
        this.kind = 0;
        this.delegate = delegate;
        this.extra = extra;
        this.type = type;
    }

    public QuestionTypeAdapter(Gson gson, TypeAdapter delegate, Type type) {
        this.kind = 1;
        this.extra = gson;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        switch (kind) {
            case 0:
                try {
                    // Throws IllegalStateException when the top-level JSON is not an object. That
                    // error and the missing-type error both reach the catch, are logged, and
                    // propagate.
                    JsonObject asJsonObject = ((JsonElement) this.delegate.read(jsonReader)).getAsJsonObject();
                    if (!asJsonObject.has("type")) {
                        throw new IllegalArgumentException("missing required type parameter");
                    }
                    // Answers without options get an empty options object
                    JsonElement answers = asJsonObject.get("answers");
                    if (answers != null && !(answers instanceof JsonNull)) {
                        // answers must be a JSON array and each non-null entry an object, or the
                        // get-as call throws. For example, {"type":"t","answers":[{"id":1}]} has
                        // "options":{} added to its one answer.
                        JsonArray asJsonArray = answers.getAsJsonArray();
                        for (int i = 0; i < asJsonArray.size(); i++) {
                            JsonElement answerOption = asJsonArray.get(i);
                            if (answerOption != null && !(answerOption instanceof JsonNull)) {
                                JsonObject answerObject = answerOption.getAsJsonObject();
                                JsonElement options = answerObject.get("options");
                                if (options == null || (options instanceof JsonNull)) {
                                    answerObject.add("options", new JsonObject());
                                }
                            }
                        }
                    }
                    Object question;
                    try {
                        // Reads from the edited tree rather than the original stream, so the added
                        // options reach the typed adapter.
                        question = ((TypeAdapter) this.extra).read(new JsonTreeReader(asJsonObject));
                    } catch (IOException e) {
                        throw new JsonIOException(e);
                    }
                    return (Question) question;
                } catch (Exception e) {
                    AppLogger.errorWithException("QuestionnaireActivity", "failed parsing json", e, true);
                    throw e;
                }
            default:
                return this.delegate.read(jsonReader);
        }
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object value) throws IOException {
        Object obj_extra = this.extra;
        Type type = this.type;
        switch (this.kind) {
            case 0:
                // When the factory builds this adapter, it wraps it with nullSafe, so null values
                // are written by that wrapper and never reach this cast.
                Question question = (Question) value;
                Class<?> cls = question.getClass();
                Class cls2 = (Class) type;
                // Only values whose class is the configured type or a subtype of it are written;
                // anything else writes nothing at all.
                if (cls2.isAssignableFrom(cls)) {
                    ((TypeAdapter) obj_extra).write(jsonWriter, cls2.cast(question));
                    return;
                }
                return;
            default:
                // Prefer the adapter for the value's runtime type unless it is only reflective
                Type runtimeType;
                if (value != null && (type == Object.class || (type instanceof TypeVariable) || (type instanceof Class))) {
                    runtimeType = value.getClass();
                } else {
                    runtimeType = type;
                }
                TypeAdapter typeAdapter = this.delegate;
                if (runtimeType != type) {
                    TypeAdapter runtimeTypeAdapter = ((Gson) obj_extra).getAdapter(TypeToken.get(runtimeType));
                    // The runtime-type adapter replaces the declared one unless it is reflective
                    // and the declared one is not. A custom delegate is kept over a reflective
                    // subclass adapter. When both are reflective, the runtime one is used and also
                    // writes the subclass's fields.
                    if (!(runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter) || (typeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                        typeAdapter = runtimeTypeAdapter;
                    }
                }
                typeAdapter.write(jsonWriter, value);
                break;
        }
    }
}
