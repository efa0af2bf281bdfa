package com.renravik.drivers.ralbevan.model;

import app.collections.g_2;

import sa.i6_2;

import ye.t_2;

/**
 * Queued api request for app center (cloud apis)
 */
public abstract class AppCenterQueuedApiRequest implements ParsedQueuedApiRequest {
    /**
     * Marker parameter is unused and only delegates to the private constructor.
     */
    public AppCenterQueuedApiRequest(g_2 marker) {
        this();
    }

    /**
     * Private constructor limits subclasses to the nested request types.
     */
    private AppCenterQueuedApiRequest() {
    }

    /**
     * Upload app state to cloud
     *
     * @property driverId given driver id
     * @property timestamp generation time of state
     * @property state app state
     */
    public static final class UploadAppState extends AppCenterQueuedApiRequest {
        /**
         * Type tag that identifies this request, so changing it breaks matching of already queued
         * entries.
         */
        public static final String TYPE = "upload_app_state";
        public static final Companion Companion = new Companion(null);
        private final String driverId;

        private final String timestamp;
        private final t_2 state;

        /**
         * create new upload app state with defined data
         *
         * @param driverId given driver id
         * @param timestamp generation time of state
         */
        public UploadAppState(String driverId, String timestamp, t_2 state) {
            super();

            // Each argument is checked for null in the order listed, and the first null throws.
            i6_2.i(driverId, "driverId");
            i6_2.i(timestamp, "timestamp");
            i6_2.i(state, "state");

            this.driverId = driverId;
            this.timestamp = timestamp;
            this.state = state;
        }

        public final String getDriverId() {
            return driverId;
        }

        public final String getTimestamp() {
            return timestamp;
        }

        public final t_2 getState() {
            return state;
        }

        /**
         * Holder with no members, shared by every request type below.
         */
        public static final class Companion {
            public Companion(g_2 marker) {
                this();
            }

            private Companion() {
            }
        }
    }

    /**
     * Update app state sync status on cloud
     */
    public static final class UpdateAppStateSyncStatus extends AppCenterQueuedApiRequest {
        /**
         * Type tag for queued entries, which must stay stable across releases.
         */
        public static final String TYPE = "update_app_state_sync_status";
        public static final Companion Companion = new Companion(null);
        private final String timestamp;
        private final String driverId;
        /**
         * The value is not validated, so any int is accepted as the status.
         */
        private final int status;

        /**
         * create app state sync status update with defined data
         *
         * @param timestamp state timestamp
         * @param driverId driver id
         * @param status sync status
         */
        public UpdateAppStateSyncStatus(String timestamp, String driverId, int status) {
            super();

            // Status is a primitive and needs no null check.
            i6_2.i(timestamp, "timestamp");
            i6_2.i(driverId, "driverId");

            this.timestamp = timestamp;
            this.driverId = driverId;
            this.status = status;
        }

        public final String getDriverId() {
            return driverId;
        }

        public final String getTimestamp() {
            return timestamp;
        }

        public final int getStatus() {
            return status;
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
     * Confirm reception of a cloud command
     */
    public static final class ConfirmCloudCommand extends AppCenterQueuedApiRequest {
        /**
         * Type tag for queued entries, which must stay stable across releases.
         */
        public static final String TYPE = "confirm_cloud_command";
        public static final Companion Companion = new Companion(null);
        private final String messageId;
        private final String receivedAt;

        /**
         * create new confirm cloud command
         *
         * @param messageId message id for command
         * @param receivedAt reception time
         */
        public ConfirmCloudCommand(String messageId, String receivedAt) {
            super();
            // Both identifiers are required, and a null value throws before any field is set.
            i6_2.i(messageId, "messageId");
            i6_2.i(receivedAt, "receivedAt");
            this.messageId = messageId;
            this.receivedAt = receivedAt;
        }

        public final String getMessageId() {
            return messageId;
        }

        public final String getReceivedAt() {
            return receivedAt;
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
