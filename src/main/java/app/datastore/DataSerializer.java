/*
 * Contract for a serializer: decode a value from a file stream, encode one to a
 * SerializedOutputStream, and supply a default value.
 */
package app.datastore;

import androidx.datastore.core.CorruptionException;

import java.io.FileInputStream;
import java.io.IOException;

public interface DataSerializer {
    public Object readFrom(FileInputStream input) throws CorruptionException;

    void writeTo(Object data, SerializedOutputStream output)
            throws IOException;

    Object getDefaultValue();
}
