package app.signature;

import cache.CacheKey;

import java.security.MessageDigest;

/**
 * A basic {@link CacheKey} that uses an object to uniquely identify some data.
 *
 *
 * @see CacheKey
 */
public final class ObjectKey implements CacheKey {

    /**
     * Non-null, enforced by the constructor; equality, hash and digest all come from it alone.
     */
    public final Object key;

    public ObjectKey(Object key) {
        if (key == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.key = key;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // The digest uses the key's string form, so two unequal keys with the same toString
        // produce the same digest.
        messageDigest.update(key.toString().getBytes(CacheKey.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            // Equality follows the wrapped object's equals, matching hashCode below.
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{"
                + "object=" + key
                + '}';
    }
}
