/*
 * Finds a Transcoder for a pair of classes. It returns the shared identity transcoder when the
 * source is already assignable to the target. Otherwise it returns the first entry, in list order,
 * whose source type accepts fromClass and whose target fits toClass. Both lookups synchronize on
 * the registry, and nothing here adds entries to the public list.
 */
package app.transcode;

import java.util.ArrayList;

public final class TranscoderRegistry {

    public final ArrayList transcoders;

    public TranscoderRegistry(int variant) {
        // Every variant starts with an empty list.
        if (variant != 1) {
            this.transcoders = new ArrayList<>();
            return;
        }
        this.transcoders = new ArrayList<>();
    }

    public final synchronized Transcoder findTranscoder(Class fromClass, Class toClass) {
        // For example, Integer to Number returns IdentityTranscoder.INSTANCE without reading the
        // list.
        if (toClass.isAssignableFrom(fromClass)) {
            return IdentityTranscoder.INSTANCE;
        } else {
            for (TranscoderEntry entry : (ArrayList<TranscoderEntry>) this.transcoders) {
                if (entry.fromType.isAssignableFrom(fromClass) && toClass.isAssignableFrom(entry.toType)) {
                    return entry.transcoder;
                }
            }

            // With no match this throws IllegalArgumentException naming both classes; an empty
            // list throws for any pair that is not assignable.
            throw new IllegalArgumentException("No transcoder registered to transcode from " + fromClass + " to " + toClass);
        }
    }

    /**
     * Returns a list with toClass added once for identity, or once per matching entry. When
     * nothing matches it returns an empty list instead of throwing.
     */
    public final synchronized ArrayList findTranscodePath(Class fromClass, Class toClass) {
        ArrayList res = new ArrayList<>();
        if (toClass.isAssignableFrom(fromClass)) {
            res.add(toClass);
            return res;
        } else {
            for (TranscoderEntry entry : (ArrayList<TranscoderEntry>) transcoders) {
                if (entry.fromType.isAssignableFrom(fromClass) && toClass.isAssignableFrom(entry.toType)) {
                    res.add(toClass);
                }
            }
            return res;
        }
    }


}
