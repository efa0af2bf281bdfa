/*
 * Two shared mappers over model objects, chosen by kind: one returns an entity's grouping key, and
 * the other renders a defect as a single HTML list item. Since kind is their only state, both
 * instances can be reused from anywhere.
 */
package app.ui;

import com.renravik.drivers.model.Defect;
import com.renravik.drivers.model.EntityWithStatus;

import app.collections.Function1Base;

import sa.i6_2;

public final class EntityMapperLambda extends Function1Base implements gj.l_2 {
    public static final EntityMapperLambda groupingKeyMapper = new EntityMapperLambda(0);
    public static final EntityMapperLambda defectMapper = new EntityMapperLambda(1);
    // selects which of the two lambda bodies in invoke runs
    public final int kind;

    public EntityMapperLambda(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0:
                EntityWithStatus entityWithStatus = (EntityWithStatus) argument;
                i6_2.i(entityWithStatus, "obj");
                String groupingKey = entityWithStatus.getGroupingKey();
                i6_2.h(groupingKey, "getGroupingKey(...)");
                return groupingKey;
            default:
                Defect defect = (Defect) argument;
                i6_2.i(defect, "defect");
                // Builds "<li>", then the value getAddedAt gives for the pattern dd-MM-yyyy, then
                // ": " and the comment, then "</li>"; a null comment appears as the text "null".
                return "<li>" + defect.getAddedAt().z("dd-MM-yyyy") + ": " + defect.getComment() + "</li>";
        }
    }
}
