/*
 * Immutable holder of one Gson JsonObject, fixed in the constructor; it adds only this payload to
 * BaseParsedRequest.
 */
package app.queue;

import com.google.gson.JsonObject;

/**
 * Parsed request variant carrying an AnswerOptions payload.
 */
public final class AttachmentParsedRequest extends BaseParsedRequest {
    public final JsonObject payload;

    public AttachmentParsedRequest(JsonObject payload) {
        this.payload = payload;
    }
}
