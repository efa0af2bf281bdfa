package app.signature;

import cache.CacheKey;

import java.security.MessageDigest;

/** A {@link CacheKey} that does not uniquely identify some data.  */
public final class EmptySignature implements CacheKey {

    /**
     * Shared instance; it adds nothing to a digest, so every key built from it hashes the same.
     */
    public static final EmptySignature EMPTY = new EmptySignature();

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
