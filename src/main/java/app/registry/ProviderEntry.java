/*
 * Holds, in final fields, a type and a value type tied to the Decoder kept as factory.
 */
package app.registry;

import app.codec.Decoder;

public final class ProviderEntry {
    public final Class type;
    public final Class valueType;
    public final Decoder factory;

    public ProviderEntry(Class type, Class valueType, Decoder factory) {
        this.type = type;
        this.valueType = valueType;
        this.factory = factory;
    }
}
