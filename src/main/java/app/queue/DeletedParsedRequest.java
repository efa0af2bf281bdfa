/*
 * Adds to BaseParsedRequest only a final JsonObject payload, stored as given; a null payload is
 * accepted.
 */
package app.queue;

import com.google.gson.JsonObject;

/**
 * Parsed request variant carrying an AnswerOptions payload.
 */
public final class DeletedParsedRequest extends BaseParsedRequest {
    public final JsonObject payload;

    public DeletedParsedRequest(JsonObject payload) {
        this.payload = payload;
    }
}
