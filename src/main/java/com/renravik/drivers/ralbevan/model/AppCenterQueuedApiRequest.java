package com.renravik.drivers.ralbevan.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonObject;

/**
 * Queued api request for app center (cloud apis)
 */
public abstract class AppCenterQueuedApiRequest implements ParsedQueuedApiRequest {
    /**
     * Marker parameter is unused and only delegates to the private constructor.
     */
    public AppCenterQueuedApiRequest(DefaultConstructorMarker marker) {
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
        private final JsonObject state;

        /**
         * create new upload app state with defined data
         *
         * @param driverId given driver id
         * @param timestamp generation time of state
         */
        public UploadAppState(String driverId, String timestamp, JsonObject state) {
            super();

            // Each argument is checked for null in the order listed, and the first null throws.
            Intrinsics.checkNotNullParameter(driverId, "driverId");
            Intrinsics.checkNotNullParameter(timestamp, "timestamp");
            Intrinsics.checkNotNullParameter(state, "state");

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

        public final JsonObject getState() {
            return state;
        }

        /**
         * Holder with no members, shared by every request type below.
         */
        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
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
            Intrinsics.checkNotNullParameter(timestamp, "timestamp");
            Intrinsics.checkNotNullParameter(driverId, "driverId");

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
            public Companion(DefaultConstructorMarker marker) {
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
            Intrinsics.checkNotNullParameter(messageId, "messageId");
            Intrinsics.checkNotNullParameter(receivedAt, "receivedAt");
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
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }
        }
    }
}
