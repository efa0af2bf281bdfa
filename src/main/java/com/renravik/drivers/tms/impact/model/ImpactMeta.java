/*
 * Holds one shared instance and, in the nested Action holder, the dotted key
 * "externalAttributes.properties" as a constant string.
 */
package com.renravik.drivers.tms.impact.model;

public final class ImpactMeta {

    public static final ImpactMeta INSTANCE = new ImpactMeta();

    private ImpactMeta() {}

    public static final class Action {

        public static final Action INSTANCE = new Action();

        public static final String PROPERTIES = "externalAttributes.properties";

        private Action() {}
    }
}
