/*
 * Wraps a Gson JsonObject as a parsed queued request, keeping the payload as given.
 */
package app.cyvelia;

import com.google.gson.JsonObject;

public final class WrappedQueuedApiRequestV2 extends ParsedQueuedApiRequestBase {
    public final JsonObject payload;

    public WrappedQueuedApiRequestV2(JsonObject oipfConfiguration) {
        this.payload = oipfConfiguration;
    }
}
