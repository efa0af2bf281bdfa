/*
 * Holds a single static Object, created once at class initialization and shared by all code that
 * reads it.
 */
package app.datastore;

import app.bootstrap.AppComponents;

public abstract class DataStoreHolder {
    public static final Object defaultSerializerInstance = new Object();
}
