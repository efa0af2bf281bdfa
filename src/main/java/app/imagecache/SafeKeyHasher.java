/*
 * Keeps the MessageDigest it was given and one e_2 made when the hasher is built. d() returns that
 * same e_2 on every call rather than a new one.
 */
package app.imagecache;

import java.security.MessageDigest;

public final class SafeKeyHasher implements x5.b_2 {
    public final MessageDigest digest;
    public final x5.e_2 hasher = new x5.e_2();

    public SafeKeyHasher(MessageDigest digest) {
        this.digest = digest;
    }

    @Override
    public x5.e_2 d() {
        return hasher;
    }
}
