package com.renravik.drivers.ralbevan.model;

import com.renravik.drivers.model.EmailBase64Attachment;
import com.renravik.drivers.net.model.ConnectedToFlexboxPayload;
import com.renravik.drivers.net.model.PreviousActivityRecord;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.renravik.drivers.net.model.RealizationDataType;

import com.google.gson.JsonObject;

import org.joda.time.DateTime;

/**
 * queued api request for fleet control
 */
public abstract class FleetControlQueuedApiRequest implements ParsedQueuedApiRequest {
    private final String name;

    /**
     * Marker is unused, and the name is forwarded to the private constructor.
     */
    public FleetControlQueuedApiRequest(String name, DefaultConstructorMarker marker) {
        this(name);
    }

    private FleetControlQueuedApiRequest(final String name) {
        // Each subclass passes its TYPE, so getName returns the same string as that subclass's
        // TYPE.
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    /**
     * send received cloud messaging token
     *
     * @property cloudMessagingToken received token for cloud messages
     */
    public static final class SendCloudMessagingToken extends FleetControlQueuedApiRequest {
        /**
         * Tag for queued entries and also the name passed to super.
         */
        public static final String TYPE = "SendCloudMessagingToken";
        public static final Companion Companion = new Companion(null);
        private final String cloudMessagingToken;

        /**
         * create new cloud messaging token with given data
         *
         * @param cloudMessagingToken received token for cloud messages
         */
        public SendCloudMessagingToken(String cloudMessagingToken) {
            super(TYPE);

            // Null token throws, but an empty token is accepted.
            Intrinsics.checkNotNullParameter(cloudMessagingToken, "cloudMessagingToken");

            this.cloudMessagingToken = cloudMessagingToken;
        }

        public final String getCloudMessagingToken() {
            return cloudMessagingToken;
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
     * send scan app as usage data to server
     */
    public static final class SendScanAppUsage extends FleetControlQueuedApiRequest {
        /**
         * Tag for this request, which carries no payload.
         */
        public static final String TYPE = "SendScanAppUsage";
        public static final Companion Companion = new Companion(null);

        /**
         * create new scan app usage
         */
        public SendScanAppUsage() {
            // No fields, so the type tag alone describes the request.
            super(TYPE);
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
     * send employee info
     *
     * @property employeeId selected employee id
     * @property employeeInfo received employee info
     */
    public static final class SendEmployeeInfo extends FleetControlQueuedApiRequest {
        public static final String TYPE = "SendEmployeeInfo";
        public static final Companion Companion = new Companion(null);
        /**
         * Primitive id, so no null check is done and zero or negative values are accepted.
         */
        private final int employeeId;
        private final JsonObject employeeInfo;

        /**
         * create new employee info with defined data
         *
         * @param employeeId selected id of employee
         * @param employeeInfo received employee info
         */
        public SendEmployeeInfo(int employeeId, JsonObject employeeInfo) {
            super(TYPE);

            // Only the info object is checked for null.
            Intrinsics.checkNotNullParameter(employeeInfo, "employeeInfo");

            this.employeeId = employeeId;
            this.employeeInfo = employeeInfo;
        }

        public final int getEmployeeId() {
            return employeeId;
        }

        public final JsonObject getEmployeeInfo() {
            return employeeInfo;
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
     * send ScanAppLicenseCheck data
     */
    public static final class ScanAppLicenseCheck extends FleetControlQueuedApiRequest {
        /**
         * Tag for this request, which carries no payload.
         */
        public static final String TYPE = "ScanAppLicenseCheck";
        public static final Companion Companion = new Companion(null);

        /**
         * create new scan app license check
         */
        public ScanAppLicenseCheck() {
            // No fields, so the type tag alone describes the request.
            super(TYPE);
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
     * send previous activity records
     *
     * @property employeeId employee id of authenticated employee
     * @property activities list of previous activity
     */
    public static final class SendPreviousActivities extends FleetControlQueuedApiRequest {
        public static final String TYPE = "SendPreviousActivities";
        public static final Companion Companion = new Companion(null);
        private final int employeeId;
        /**
         * The list is stored as given, not copied, so later changes by the caller are visible
         * through getActivities.
         */
        private final List<PreviousActivityRecord> activities;

        /**
         * create new send activity request
         *
         * @param employeeId id of authenticated employee
         * @param activities previous activities to upload
         */
        public SendPreviousActivities(int employeeId, List<PreviousActivityRecord> activities) {
            super(TYPE);

            // Null list throws, while an empty list is accepted.
            Intrinsics.checkNotNullParameter(activities, "activities");

            this.employeeId = employeeId;
            this.activities = activities;
        }

        public final int getEmployeeId() {
            return employeeId;
        }

        public final List<PreviousActivityRecord> getActivities() {
            return activities;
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
     * send realization data to server
     *
     * @property type type of realization data
     * @property data data to send
     * @property contentType content type of api request
     * @property destination destination for message
     */
    public static final class SendRealizationData extends FleetControlQueuedApiRequest {
        /**
         * unique identifier for type
         */
        public static final String TYPE = "SendRealizationData";
        public static final Companion Companion = new Companion(null);
        /**
         * Field named type is separate from the TYPE tag passed to super.
         */
        private final RealizationDataType type;
        private final JsonObject data;
        private final String contentType;
        private final String destination;

        /**
         * create new upload realization data request with specified data
         *
         * @param type type of realization data
         * @param data data to send
         * @param contentType content type of api request
         * @param destination destination for message
         */
        public SendRealizationData(RealizationDataType type, JsonObject data, String contentType, String destination) {
            super(TYPE);

            // Only type and data are required, while contentType and destination may be null.
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(data, "data");

            this.type = type;
            this.data = data;
            // Nullable and stored without a check.
            this.contentType = contentType;
            this.destination = destination;
        }

        public final RealizationDataType getType() {
            return type;
        }

        public final JsonObject getData() {
            return data;
        }

        public final String getContentType() {
            return contentType;
        }

        public final String getDestination() {
            return destination;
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
     * send mail to server
     *
     * @property recipients list of mail recipients
     * @property attachments list of mail attachments
     * @property subject subject of mail
     * @property body body of mail
     */
    public static final class SendMail extends FleetControlQueuedApiRequest {
        /**
         * unique identifier of type
         */
        public static final String TYPE = "SendMail";
        public static final Companion Companion = new Companion(null);
        /**
         * Sender has no property line in the class doc above, although the constructor requires
         * it.
         */
        private final String sender;
        private final List<String> recipients;
        private final List<EmailBase64Attachment> attachments;
        private final String subject;
        private final String body;

        /**
         * create new send mail request with given data
         *
         * @param sender sender of mail
         * @param recipients list of recipients
         * @param attachments list of attachments
         * @param subject subject of mail
         * @param body body of mail
         */
        public SendMail(String sender, List<String> recipients, List<? extends EmailBase64Attachment> attachments, String subject, String body) {
            super(TYPE);

            // All five values are required, and the first null one throws.
            Intrinsics.checkNotNullParameter(sender, "sender");
            Intrinsics.checkNotNullParameter(recipients, "recipients");
            Intrinsics.checkNotNullParameter(attachments, "attachments");
            Intrinsics.checkNotNullParameter(subject, "subject");
            Intrinsics.checkNotNullParameter(body, "body");

            this.sender = sender;
            this.recipients = recipients;
            // Unchecked cast widens the wildcard list to a plain list, and the list is stored as
            // given.
            this.attachments = (List<EmailBase64Attachment>) attachments;
            this.subject = subject;
            this.body = body;
        }

        public final String getSender() {
            return sender;
        }

        public final List<String> getRecipients() {
            return recipients;
        }

        public final List<EmailBase64Attachment> getAttachments() {
            return attachments;
        }

        public final String getSubject() {
            return subject;
        }

        public final String getBody() {
            return body;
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
     * connect with flexbox
     *
     * @property payload connection info to flexbox
     */
    public static final class ConnectToFlexbox extends FleetControlQueuedApiRequest {
        /**
         * unique identifier of type
         */
        public static final String TYPE = "ConnectToFlexbox";
        public static final Companion Companion = new Companion(null);
        private final ConnectedToFlexboxPayload payload;

        /**
         * create new connection payload with defined info
         *
         * @param payload info for flexbox connection
         */
        public ConnectToFlexbox(ConnectedToFlexboxPayload payload) {
            super(TYPE);

            // Null payload throws before assignment.
            Intrinsics.checkNotNullParameter(payload, "payload");

            this.payload = payload;
        }

        public final ConnectedToFlexboxPayload getPayload() {
            return payload;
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
     * post download result
     *
     * @property sessionId associated session id
     * @property timestamp result timestamp
     * @property flexboxSerialNumber associated serial number
     * @property downloadType download type
     * @property downloadResult result of download
     * @property employeeId id of associated employee
     * @property dddIdentifier given driver DDD identifier
     * @property vehicleId id of vehicle if available
     * @property filePath file path of result
     */
    public static final class PostDownloadResult extends FleetControlQueuedApiRequest {
        /**
         * unique identifier of type
         */
        public static final String TYPE = "PostDownloadResult";
        public static final Companion Companion = new Companion(null);
        private final String sessionId;
        private final DateTime timestamp;
        private final String flexboxSerialNumber;
        private final String downloadType;
        private final String downloadResult;
        /**
         * Primitive ids have no null check, so an absent vehicle must be given as some number.
         */
        private final long employeeId;

        /**
         * Nullable, because it is not checked in the constructor.
         */
        private final String dddIdentifier;
        private final long vehicleId;

        /**
         * Nullable, because it is not checked in the constructor.
         */
        private final String filePath;
        /**
         * Required, because the constructor checks it for null even though the class doc omits it.
         */
        private final String versionName;

        /**
         * create new post download result with defined data
         *
         * @param sessionId associated session id
         * @param timestamp result timestamp
         * @param flexboxSerialNumber associated serial number
         * @param downloadType download type
         * @param downloadResult result of download
         * @param employeeId id of associated employee
         * @param dddIdentifier given driver DDD identifier
         * @param versionName given driver version name
         * @param vehicleId id of vehicle if available
         * @param filePath file path of result
         */
        public PostDownloadResult(
                String sessionId,
                DateTime timestamp,
                String flexboxSerialNumber,
                String downloadType,
                String downloadResult,
                long employeeId,
                long vehicleId,
                String filePath,
                String dddIdentifier,
                String versionName
        ) {
            // Parameter order differs from field declaration order, because vehicleId and filePath
            // come before dddIdentifier.
            super(TYPE);

            Intrinsics.checkNotNullParameter(sessionId, "sessionId");
            Intrinsics.checkNotNullParameter(timestamp, "timestamp");
            Intrinsics.checkNotNullParameter(flexboxSerialNumber, "flexboxSerialNumber");
            Intrinsics.checkNotNullParameter(downloadType, "downloadType");
            Intrinsics.checkNotNullParameter(downloadResult, "downloadResult");
            // dddIdentifier and filePath are not checked, so only the listed fields may not be
            // null.
            Intrinsics.checkNotNullParameter(versionName, "versionName");

            this.sessionId = sessionId;
            this.timestamp = timestamp;
            this.flexboxSerialNumber = flexboxSerialNumber;
            this.downloadType = downloadType;
            this.downloadResult = downloadResult;
            this.employeeId = employeeId;
            this.vehicleId = vehicleId;
            this.filePath = filePath;
            this.dddIdentifier = dddIdentifier;
            this.versionName = versionName;
        }

        public final String getSessionId() {
            return sessionId;
        }

        public final DateTime getTimestamp() {
            return timestamp;
        }

        public final String getFlexboxSerialNumber() {
            return flexboxSerialNumber;
        }

        public final String getDownloadType() {
            return downloadType;
        }

        public final String getDownloadResult() {
            return downloadResult;
        }

        public final long getEmployeeId() {
            return employeeId;
        }

        public final long getVehicleId() {
            return vehicleId;
        }

        public final String getFilePath() {
            return filePath;
        }

        public final String getDddIdentifier() {
            return dddIdentifier;
        }

        public final String getVersionName() {
            return versionName;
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
