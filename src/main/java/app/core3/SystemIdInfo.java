/*
 * Immutable value linking a work spec id and its generation to an integer system id. Equality and
 * hashing use all three fields, so instances work as keys in sets and maps, and the constructor
 * rejects a null work spec id.
 */
package app.core3;

import com.google.protobuf.z0_2;

import lang.StringUtils;

public final class SystemIdInfo {
    public final int generation;
    public final int systemId;
    public final String workSpecId;

    public SystemIdInfo(String workSpecId, int generation, int systemId) {
        StringUtils.checkNotNullParameter(workSpecId, "workSpecId");
        this.workSpecId = workSpecId;
        this.generation = generation;
        this.systemId = systemId;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SystemIdInfo)) {
            return false;
        }
        SystemIdInfo systemIdInfo = (SystemIdInfo) obj;
        return StringUtils.areEqual(this.workSpecId, systemIdInfo.workSpecId) && this.generation == systemIdInfo.generation && this.systemId == systemIdInfo.systemId;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // For a work spec id hash h, generation 1 and system id 7, the result is (h * 31 + 1) * 31
        // + 7 = 961h + 38, wrapping on int overflow.
        return (((this.workSpecId.hashCode() * 31) + this.generation) * 31) + this.systemId;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder builder = new StringBuilder("SystemIdInfo(workSpecId=");
        builder.append(this.workSpecId);
        builder.append(", generation=");
        builder.append(this.generation);
        builder.append(", systemId=");
        return z0_2.p(builder, this.systemId, ')');
    }
}
