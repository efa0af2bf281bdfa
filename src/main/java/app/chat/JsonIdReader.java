/*
 * Function object that reads an id from a JSON entity, with one shared instance for each kind.
 * Kind 0 returns the "id" value, or 0 when the key is absent. Any other kind returns "parent_id",
 * or null when it is absent or not positive: a parent_id of -3 gives null, and 7 gives 7. invoke
 * sends both kinds to read.
 */
package app.chat;

import com.google.gson.JsonObject;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class JsonIdReader extends Lambda implements Function1 {
    public static final JsonIdReader parentIdReader = new JsonIdReader(1);
    public static final JsonIdReader idReader = new JsonIdReader(0);
    public final int kind;

    public JsonIdReader(int i) {
        super(1);
        this.kind = i;
    }

    public final Long read(JsonObject optionsRoot) {
        switch (this.kind) {
            case 0:
                return Long.valueOf(optionsRoot.has("id") ? optionsRoot.get("id").getAsLong() : 0L);
            default: {
                long l = optionsRoot.has("parent_id") ? optionsRoot.get("parent_id").getAsLong() : 0L;
                // a missing or non-positive parent id marks a root entity
                if (l <= 0) {
                    return null;
                }
                return Long.valueOf(l);
            }
        }
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                return read((JsonObject) p1);
            default:
                return read((JsonObject) p1);
        }
    }
}
