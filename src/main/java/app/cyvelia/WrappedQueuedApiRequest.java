/*
 * Wraps a Gson JsonObject as a parsed queued request, keeping the payload as given.
 */
package app.cyvelia;

import com.google.gson.JsonObject;

public final class WrappedQueuedApiRequest extends ParsedQueuedApiRequestBase {
    public final JsonObject payload;

    public WrappedQueuedApiRequest(JsonObject oipfConfiguration) {
        this.payload = oipfConfiguration;
    }
}
