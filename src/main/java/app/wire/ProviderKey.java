/*
 * Abstract key type whose class object keys TaggedAdapter's binding map.
 */
package app.wire;

public abstract class ProviderKey extends BaseKey {
}
