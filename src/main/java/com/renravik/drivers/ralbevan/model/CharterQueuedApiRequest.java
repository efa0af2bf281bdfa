package com.renravik.drivers.ralbevan.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;

/**
 * Queued api request for charter apis
 */
public abstract class CharterQueuedApiRequest implements ParsedQueuedApiRequest {
    private final String type;

    /**
     * Marker is unused, and the type is forwarded to the private constructor.
     */
    public CharterQueuedApiRequest(String type, DefaultConstructorMarker marker) {
        this(type);
    }

    /**
     * create name with defined type
     *
     * @param type type of api request
     */
    private CharterQueuedApiRequest(String type) {
        // The type comes from each subclass's TYPE constant, so getType returns the same value as
        // that constant.
        this.type = type;
    }

    public final String getType() {
        return type;
    }

    /**
     * post charter trip data to server
     *
     * @param data trip data
     */
    public static final class PostCharterData extends CharterQueuedApiRequest {
        /**
         * Matches the type name, and the string is also passed to the superclass.
         */
        public static final String TYPE = "PostCharterData";
        public static final Companion Companion = new Companion(null);
        private final String data;

        /**
         * create new post charter data request with given data
         *
         * @param data trip data
         */
        public PostCharterData(String data) {
            super(TYPE);

            // Null data throws, but an empty string is accepted.
            Intrinsics.checkNotNullParameter(data, "data");

            this.data = data;
        }

        public final String getData() {
            return data;
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }
        }
    }

    /**
     * upload new charter usage data
     *
     * @param timestamp upload time
     */
    public static final class PostCharterUsage extends CharterQueuedApiRequest {
        /**
         * Tag stored through super, so it must not change for already queued entries.
         */
        public static final String TYPE = "PostCharterUsage";
        public static final Companion Companion = new Companion(null);
        private final DateTime timestamp;

        /**
         * create new post usage with defined upload time
         *
         * @param timestamp upload time
         */
        public PostCharterUsage(DateTime timestamp) {
            super(TYPE);

            // Null timestamp throws before the field is assigned.
            Intrinsics.checkNotNullParameter(timestamp, "timestamp");

            this.timestamp = timestamp;
        }

        public final DateTime getTimestamp() {
            return timestamp;
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }
        }
    }

    /**
     * finish charter trip with defined data to server
     *
     * @param finishedAt time of finish trip
     * @param isCancel is trip is canceled
     */
    public static final class FinishCharterTrip extends CharterQueuedApiRequest {
        /**
         * Tag stored through super, so it must not change for already queued entries.
         */
        public static final String TYPE = "FinishCharterTrip";
        public static final Companion Companion = new Companion(null);
        private final DateTime finishedAt;
        private final boolean isCancel;

        /**
         * create new finish charter trip with defined parameters
         *
         * @param finishedAt time of finish trip
         * @param isCancel is trip canceled
         */
        public FinishCharterTrip(DateTime finishedAt, boolean isCancel) {
            super(TYPE);
            // Only finishedAt is checked, because isCancel is primitive.
            Intrinsics.checkNotNullParameter(finishedAt, "finishedAt");

            this.finishedAt = finishedAt;
            this.isCancel = isCancel;
        }

        public final DateTime getFinishedAt() {
            return finishedAt;
        }

        public final boolean isCancel() {
            return isCancel;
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
