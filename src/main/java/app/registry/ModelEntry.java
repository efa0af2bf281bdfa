/*
 * Holds, in final fields, a class paired with its Serializer.
 */
package app.registry;

import app.codec.Serializer;

public final class ModelEntry {
    public final Class type;
    public final Serializer serializer;

    public ModelEntry(Class type, Serializer serializer) {
        this.type = type;
        this.serializer = serializer;
    }
}
