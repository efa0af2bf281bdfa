package app.storage;

import kotlin.jvm.internal.Intrinsics;



/**
 * Plain holder without equals or hashCode, so two instances compare by identity only.
 */
public final class PlannerEntity {

    public final long id;

    public final long parentId;

    public final String plannerName;

    public final long timestamp;

    public PlannerEntity(long id, long parentId, long timestamp, String plannerName) {
        this.id = id;
        this.parentId = parentId;
        // plannerName must be non-null; the other fields are primitives and cannot be null.
        Intrinsics.checkNotNullParameter(plannerName, "plannerName");
        this.plannerName = plannerName;
        this.timestamp = timestamp;
    }
}
