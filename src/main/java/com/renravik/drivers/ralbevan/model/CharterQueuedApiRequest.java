package com.renravik.drivers.ralbevan.model;

import app.collections.g_2;

import sa.i6_2;

import zk.b_2;

/**
 * Queued api request for charter apis
 */
public abstract class CharterQueuedApiRequest implements ParsedQueuedApiRequest {
    private final String type;

    /**
     * Marker is unused, and the type is forwarded to the private constructor.
     */
    public CharterQueuedApiRequest(String type, g_2 marker) {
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
            i6_2.i(data, "data");

            this.data = data;
        }

        public final String getData() {
            return data;
        }

        public static final class Companion {
            public Companion(g_2 marker) {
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
        private final b_2 timestamp;

        /**
         * create new post usage with defined upload time
         *
         * @param timestamp upload time
         */
        public PostCharterUsage(b_2 timestamp) {
            super(TYPE);

            // Null timestamp throws before the field is assigned.
            i6_2.i(timestamp, "timestamp");

            this.timestamp = timestamp;
        }

        public final b_2 getTimestamp() {
            return timestamp;
        }

        public static final class Companion {
            public Companion(g_2 marker) {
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
        private final b_2 finishedAt;
        private final boolean isCancel;

        /**
         * create new finish charter trip with defined parameters
         *
         * @param finishedAt time of finish trip
         * @param isCancel is trip canceled
         */
        public FinishCharterTrip(b_2 finishedAt, boolean isCancel) {
            super(TYPE);
            // Only finishedAt is checked, because isCancel is primitive.
            i6_2.i(finishedAt, "finishedAt");

            this.finishedAt = finishedAt;
            this.isCancel = isCancel;
        }

        public final b_2 getFinishedAt() {
            return finishedAt;
        }

        public final boolean isCancel() {
            return isCancel;
        }

        public static final class Companion {
            public Companion(g_2 marker) {
                this();
            }

            private Companion() {
            }
        }
    }
}
