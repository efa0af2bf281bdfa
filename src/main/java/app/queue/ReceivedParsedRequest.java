/*
 * Carries one JsonObject as a final field; the constructor stores the reference without checking
 * or copying it.
 */
package app.queue;

import com.google.gson.JsonObject;

/**
 * Parsed request variant carrying an AnswerOptions payload.
 */
public final class ReceivedParsedRequest extends BaseParsedRequest {
    public final JsonObject payload;

    public ReceivedParsedRequest(JsonObject payload) {
        this.payload = payload;
    }
}
