/*
 * Holds, in final fields, a list of items, a separator, a factor, a kind and a name. Its hash
 * depends only on separator, name and kind, so records that differ only in items or factor hash
 * alike.
 */
package app.keys;

import java.util.ArrayList;
import java.util.List;

import app.fragment.ActivationTypeMapper;

public final class HashedRecord {
    public final double factor;
    public final String name;
    public final List items;
    public final char separator;
    public final String kind;

    public HashedRecord(ArrayList items, char separator, double factor, String kind, String name) {
        this.items = items;
        this.separator = separator;
        this.factor = factor;
        this.kind = kind;
        this.name = name;
    }

    /**
     * Static, so the same hash can be computed from the three parts without building a record;
     * kind must be non-null.
     */
    public static int hashOf(char separator, String name, String kind) {
        int nameHash = ActivationTypeMapper.hashWith(name, separator * 31, 31);
        return kind.hashCode() + nameHash;
    }

    @Override
    public final int hashCode() {
        return hashOf(this.separator, this.name, this.kind);
    }
}
