/*
 * BaseParsedRequest subtype whose one addition is a JsonObject payload, set once and kept by
 * reference.
 */
package app.queue;

import com.google.gson.JsonObject;

/**
 * Parsed request variant carrying an AnswerOptions payload.
 */
public final class EntityParsedRequest extends BaseParsedRequest {
    public final JsonObject payload;

    public EntityParsedRequest(JsonObject payload) {
        this.payload = payload;
    }
}
