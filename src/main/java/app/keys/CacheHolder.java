/*
 * Process-wide singleton holding one shared cache object, created with the argument 20.
 */
package app.keys;

public final class CacheHolder {

    public static final CacheHolder INSTANCE = new CacheHolder();

    public final androidx.collection.e_2 cache = new androidx.collection.e_2(20);
}
