/*
 * Holds, in final fields, a class paired with an Encoder.
 */
package app.registry;

import app.codec.Encoder;

public final class TypeBinding {
    public final Class type;
    public final Encoder binding;

    public TypeBinding(Class type, Encoder binding) {
        this.type = type;
        this.binding = binding;
    }
}
