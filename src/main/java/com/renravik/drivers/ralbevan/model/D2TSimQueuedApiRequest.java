package com.renravik.drivers.ralbevan.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

/**
 * queued api requests for D2T Sim backend
 */
public abstract class D2TSimQueuedApiRequest implements ParsedQueuedApiRequest {
    private final String name;

    /**
     * Marker is unused, and the name is forwarded to the private constructor.
     */
    public D2TSimQueuedApiRequest(String name, DefaultConstructorMarker marker) {
        this(name);
    }

    private D2TSimQueuedApiRequest(String name) {
        // Each subclass passes its TYPE, so getName equals that constant.
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    /**
     * convert old filogic id to new android id
     *
     * @property oldId old filogic id
     * @property newId new android id
     */
    public static final class FiLogicConvertToAndroidId extends D2TSimQueuedApiRequest {
        /**
         * Also used as the name passed to super.
         */
        public static final String TYPE = "FiLogicConvertToAndroidId";
        public static final Companion Companion = new Companion(null);
        private final String oldId;
        private final String newId;

        /**
         * create new convert to android id request with defined data
         *
         * @param oldId old filogic id
         * @param newId new android id
         */
        public FiLogicConvertToAndroidId(String oldId, String newId) {
            super(TYPE);

            // Both ids are required, and the first null throws.
            Intrinsics.checkNotNullParameter(oldId, "oldId");
            Intrinsics.checkNotNullParameter(newId, "newId");

            this.oldId = oldId;
            this.newId = newId;
        }

        public final String getOldId() {
            return oldId;
        }

        public final String getNewId() {
            return newId;
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }
        }
    }
}
