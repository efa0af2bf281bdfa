/*
 * Holds the data of queued API requests as objects with final fields, one nested final subclass
 * per operation, all sharing a base that implements ParsedQueuedApiRequest. The base constructor
 * is private, so only the five nested classes can extend it. Each of them passes its TYPE string
 * up, and getName later returns it. Each constructor checks its required identifiers and
 * timestamps with requireNonNull before storing them, while remarks and some recipient details may
 * be null and numbers are stored without checks. The getters only return what the constructor
 * stored.
 */
package com.renravik.drivers.tms.filogic.api.model;

import com.renravik.drivers.ralbevan.model.ParsedQueuedApiRequest;

import java.util.List;

import org.joda.time.DateTime;

import static java.util.Objects.requireNonNull;

/**
 * Being abstract with a private constructor, the base can only be subclassed by the classes nested
 * inside it.
 */
public abstract class FilogicQueuedApiRequest implements ParsedQueuedApiRequest {

    /**
     * Set once from the subclass TYPE constant, so it always equals the operation name of the
     * concrete class.
     */
    private final String name;

    private FilogicQueuedApiRequest(String name) {
        this.name = name;
    }

    /**
     * For example, a new FinalizeTransportFile returns "FinalizeTransportFile" here, because its
     * constructor calls super(TYPE).
     */
    public final String getName() {
        return this.name;
    }

    public static final class FinalizeTransportFile extends FilogicQueuedApiRequest {

        /**
         * Passed to the base constructor and returned by getName; each subclass has its own
         * distinct value.
         */
        public static final String TYPE = "FinalizeTransportFile";
        /**
         * Companion has only a private constructor and no members, so this single shared instance
         * is the only one that can exist.
         */
        public static final Companion Companion = new Companion();

        private final String internalDeviceId;
        private final String transportFileId;
        private final DateTime startTime;
        private final DateTime endTime;
        private final int totalBreakTime;
        private final String remarks;

        /**
         * For example, new FinalizeTransportFile("d1", "t1", start, end, 0, null) succeeds:
         * getName() gives "FinalizeTransportFile" and getRemarks() gives null.
         */
        public FinalizeTransportFile(String internalDeviceId, String transportFileId, DateTime startTime, DateTime endTime, int totalBreakTime, String remarks) {
            super(TYPE);
            // requireNonNull throws NullPointerException with the parameter name as its message.
            // The checks run in this order, so the first null argument is the one named.
            this.internalDeviceId = requireNonNull(internalDeviceId, "internalDeviceId");
            this.transportFileId = requireNonNull(transportFileId, "transportFileId");
            this.startTime = requireNonNull(startTime, "startTime");
            this.endTime = requireNonNull(endTime, "endTime");
            // An int cannot be null, so it is stored as given with no range check; zero and
            // negative values are accepted.
            this.totalBreakTime = totalBreakTime;
            // Remarks are optional and may be null.
            this.remarks = remarks;
        }

        public final DateTime getEndTime() {
            return this.endTime;
        }

        public final DateTime getStartTime() {
            return this.startTime;
        }

        public final String getInternalDeviceId() {
            return this.internalDeviceId;
        }

        public final String getRemarks() {
            return this.remarks;
        }

        public final int getTotalBreakTime() {
            return this.totalBreakTime;
        }

        public final String getTransportFileId() {
            return this.transportFileId;
        }

        /**
         * Holds no members; its private constructor allows only the static Companion field above.
         */
        public static final class Companion {

            private Companion() {
            }
        }
    }

    /**
     * Carries the same identifiers and time stamps as SubmitNewFreightEntry, plus a freight entry
     * id, quantities and product and unit names.
     */
    public static final class ModifyExistingFreightEntry extends FilogicQueuedApiRequest {

        public static final String TYPE = "ModifyExistingFreightEntry";
        public static final Companion Companion = new Companion();

        private final String internalDeviceId;
        private final String transportFileId;
        private final String transportOrderFreightId;
        private final String remarks;
        /**
         * Coordinates are plain doubles with no range check, so any value, including NaN, is
         * stored.
         */
        private final double originLatitude;
        private final double originLongitude;
        private final DateTime originDepartureAt;
        private final DateTime originArrivalAt;
        private final double destinationLatitude;
        private final double destinationLongitude;
        private final DateTime destinationArrivalAt;
        private final DateTime destinationDepartureAt;
        private final double weight;
        private final double volume;
        private final double amount;
        private final String productName;
        private final String transportUnitName;

        /**
         * Besides the ids, all four DateTime values and the product and unit names must be
         * non-null. Only remarks may be null.
         */
        public ModifyExistingFreightEntry(String internalDeviceId, String transportFileId, String transportOrderFreightId, String remarks, double originLatitude, double originLongitude, DateTime originDepartureAt, DateTime originArrivalAt, double destinationLatitude, double destinationLongitude, DateTime destinationArrivalAt, DateTime destinationDepartureAt, double weight, double volume, double amount, String productName, String transportUnitName) {
            super(TYPE);
            this.internalDeviceId = requireNonNull(internalDeviceId, "internalDeviceId");
            this.transportFileId = requireNonNull(transportFileId, "transportFileId");
            this.transportOrderFreightId = requireNonNull(transportOrderFreightId, "transportOrderFreightId");
            this.originDepartureAt = requireNonNull(originDepartureAt, "originDepartureAt");
            this.originArrivalAt = requireNonNull(originArrivalAt, "originArrivalAt");
            this.destinationArrivalAt = requireNonNull(destinationArrivalAt, "destinationArrivalAt");
            this.destinationDepartureAt = requireNonNull(destinationDepartureAt, "destinationDepartureAt");
            // Only null is rejected here, so an empty product or unit name still passes.
            this.productName = requireNonNull(productName, "productName");
            this.transportUnitName = requireNonNull(transportUnitName, "transportUnitName");
            // The primitive values below need no null check and are copied as given.
            this.remarks = remarks;
            this.originLatitude = originLatitude;
            this.originLongitude = originLongitude;
            this.destinationLatitude = destinationLatitude;
            this.destinationLongitude = destinationLongitude;
            // Weight, volume and amount are stored without validation; zero or negative values are
            // accepted.
            this.weight = weight;
            this.volume = volume;
            this.amount = amount;
        }

        public final DateTime getDestinationArrivalAt() {
            return this.destinationArrivalAt;
        }

        public final DateTime getDestinationDepartureAt() {
            return this.destinationDepartureAt;
        }

        public final DateTime getOriginArrivalAt() {
            return this.originArrivalAt;
        }

        public final DateTime getOriginDepartureAt() {
            return this.originDepartureAt;
        }

        public final double getAmount() {
            return this.amount;
        }

        public final double getDestinationLatitude() {
            return this.destinationLatitude;
        }

        public final double getDestinationLongitude() {
            return this.destinationLongitude;
        }

        public final String getInternalDeviceId() {
            return this.internalDeviceId;
        }

        public final double getOriginLatitude() {
            return this.originLatitude;
        }

        public final double getOriginLongitude() {
            return this.originLongitude;
        }

        public final String getProductName() {
            return this.productName;
        }

        public final String getRemarks() {
            return this.remarks;
        }

        public final String getTransportFileId() {
            return this.transportFileId;
        }

        public final String getTransportOrderFreightId() {
            return this.transportOrderFreightId;
        }

        public final String getTransportUnitName() {
            return this.transportUnitName;
        }

        public final double getVolume() {
            return this.volume;
        }

        public final double getWeight() {
            return this.weight;
        }

        public static final class Companion {

            private Companion() {
            }
        }
    }

    /**
     * Its fields cover one stop: the arrival address, optional recipient and signature details,
     * photo paths, the two times and a waiting time.
     */
    public static final class SetTransportFileStopIsReady extends FilogicQueuedApiRequest {

        public static final String TYPE = "SetTransportFileStopIsReady";
        public static final Companion Companion = new Companion();

        private final String internalDeviceId;
        private final String transportFileId;
        private final String arrivalAddressId;
        private final String recipientName;
        private final String recipientEmail;
        private final String signatureAbsolutePath;
        private final List<String> photosAbsolutePaths;
        private final DateTime arrivalAt;
        private final DateTime departureAt;
        private final String remarks;
        private final int waitingTime;

        /**
         * The ids, the photo list and both DateTime values are required. Recipient name, email,
         * signature path and remarks may be null.
         */
        public SetTransportFileStopIsReady(String internalDeviceId, String transportFileId, String arrivalAddressId, String recipientName, String recipientEmail, String signatureAbsolutePath, List<String> photosAbsolutePaths, DateTime arrivalAt, DateTime departureAt, String remarks, int waitingTime) {
            super(TYPE);
            this.internalDeviceId = requireNonNull(internalDeviceId, "internalDeviceId");
            this.transportFileId = requireNonNull(transportFileId, "transportFileId");
            this.arrivalAddressId = requireNonNull(arrivalAddressId, "arrivalAddressId");
            // Only a null list is rejected; an empty list passes, which stands for a stop with no
            // photos. requireNonNull returns the same reference, so this field holds the caller's
            // list object.
            this.photosAbsolutePaths = requireNonNull(photosAbsolutePaths, "photosAbsolutePaths");
            this.arrivalAt = requireNonNull(arrivalAt, "arrivalAt");
            this.departureAt = requireNonNull(departureAt, "departureAt");
            // The recipient fields and the signature path are optional and may be null.
            this.recipientName = recipientName;
            this.recipientEmail = recipientEmail;
            this.signatureAbsolutePath = signatureAbsolutePath;
            this.remarks = remarks;
            // Stored without a check, so zero or negative values are accepted.
            this.waitingTime = waitingTime;
        }

        public final DateTime getArrivalAt() {
            return this.arrivalAt;
        }

        public final DateTime getDepartureAt() {
            return this.departureAt;
        }

        public final String getArrivalAddressId() {
            return this.arrivalAddressId;
        }

        public final String getInternalDeviceId() {
            return this.internalDeviceId;
        }

        /**
         * Returns the list object held in the field, not a copy.
         */
        public final List<String> getPhotosAbsolutePaths() {
            return this.photosAbsolutePaths;
        }

        public final String getRecipientEmail() {
            return this.recipientEmail;
        }

        public final String getRecipientName() {
            return this.recipientName;
        }

        public final String getRemarks() {
            return this.remarks;
        }

        public final String getSignatureAbsolutePath() {
            return this.signatureAbsolutePath;
        }

        public final String getTransportFileId() {
            return this.transportFileId;
        }

        public final int getWaitingTime() {
            return this.waitingTime;
        }

        public static final class Companion {

            private Companion() {
            }
        }
    }

    /**
     * Carries arrival and departure times at both the origin and the destination of one freight
     * entry, plus the waiting time at the destination.
     */
    public static final class SubmitDepartureAndArrivalTimes extends FilogicQueuedApiRequest {

        public static final String TYPE = "SubmitDepartureAndArrivalTimes";
        public static final Companion Companion = new Companion();

        private final String internalDeviceId;
        private final String transportFileId;
        /**
         * This class names its freight identifier transportFileFreightId, whereas
         * ModifyExistingFreightEntry takes a transportOrderFreightId.
         */
        private final String transportFileFreightId;
        private final DateTime originAddressArrivalAt;
        private final DateTime originAddressDepartureAt;
        private final DateTime destinationAddressArrivalAt;
        private final DateTime destinationAddressDepartureAt;
        private final int waitingTimeAtDestination;
        private final String remarks;

        /**
         * All three ids and all four DateTime values are required. Only remarks may be null, and
         * the waiting time is stored as given.
         */
        public SubmitDepartureAndArrivalTimes(final String internalDeviceId, final String transportFileId, final String transportFileFreightId, final DateTime originAddressArrivalAt, final DateTime originAddressDepartureAt, final DateTime destinationAddressArrivalAt, final DateTime destinationAddressDepartureAt, final int waitingTimeAtDestination, final String remarks) {
            super(TYPE);
            this.internalDeviceId = requireNonNull(internalDeviceId, "internalDeviceId");
            this.transportFileId = requireNonNull(transportFileId, "transportFileId");
            this.transportFileFreightId = requireNonNull(transportFileFreightId, "transportFileFreightId");
            // The times are checked only for null; arrival and departure are never compared, so a
            // departure earlier than its arrival is accepted.
            this.originAddressArrivalAt = requireNonNull(originAddressArrivalAt, "originAddressArrivalAt");
            this.originAddressDepartureAt = requireNonNull(originAddressDepartureAt, "originAddressDepartureAt");
            this.destinationAddressArrivalAt = requireNonNull(destinationAddressArrivalAt, "destinationAddressArrivalAt");
            this.destinationAddressDepartureAt = requireNonNull(destinationAddressDepartureAt, "destinationAddressDepartureAt");
            this.waitingTimeAtDestination = waitingTimeAtDestination;
            this.remarks = remarks;
        }

        public final DateTime getDestinationAddressArrivalAt() {
            return this.destinationAddressArrivalAt;
        }

        public final DateTime getDestinationAddressDepartureAt() {
            return this.destinationAddressDepartureAt;
        }

        public final DateTime getOriginAddressArrivalAt() {
            return this.originAddressArrivalAt;
        }

        public final DateTime getOriginAddressDepartureAt() {
            return this.originAddressDepartureAt;
        }

        public final String getInternalDeviceId() {
            return this.internalDeviceId;
        }

        public final String getRemarks() {
            return this.remarks;
        }

        public final String getTransportFileFreightId() {
            return this.transportFileFreightId;
        }

        public final String getTransportFileId() {
            return this.transportFileId;
        }

        public final int getWaitingTimeAtDestination() {
            return this.waitingTimeAtDestination;
        }

        /**
         * Holds no members; its private constructor allows only the static Companion field above.
         */
        public static final class Companion {
            private Companion() {
            }
        }
    }

    /**
     * Has the same identifiers, coordinates and time stamps as ModifyExistingFreightEntry, but no
     * freight entry id, quantities or product and unit names.
     */
    public static final class SubmitNewFreightEntry extends FilogicQueuedApiRequest {

        public static final String TYPE = "SubmitNewFreightEntry";
        public static final Companion Companion = new Companion();

        private final String internalDeviceId;
        private final String transportFileId;
        private final String remarks;
        private final double originLatitude;
        private final double originLongitude;
        private final DateTime originDepartureAt;
        private final DateTime originArrivalAt;
        private final double destinationLatitude;
        private final double destinationLongitude;
        private final DateTime destinationArrivalAt;
        private final DateTime destinationDepartureAt;

        /**
         * The two ids and the four DateTime values must be non-null, or NullPointerException is
         * thrown. Remarks may be null, and the four coordinates are stored unchecked.
         */
        public SubmitNewFreightEntry(String internalDeviceId, String transportFileId, String remarks, double originLatitude, double originLongitude, DateTime originDepartureAt, DateTime originArrivalAt, double destinationLatitude, double destinationLongitude, DateTime destinationArrivalAt, DateTime destinationDepartureAt) {
            super(TYPE);
            this.internalDeviceId = requireNonNull(internalDeviceId, "internalDeviceId");
            this.transportFileId = requireNonNull(transportFileId, "transportFileId");
            this.originDepartureAt = requireNonNull(originDepartureAt, "originDepartureAt");
            this.originArrivalAt = requireNonNull(originArrivalAt, "originArrivalAt");
            this.destinationArrivalAt = requireNonNull(destinationArrivalAt, "destinationArrivalAt");
            this.destinationDepartureAt = requireNonNull(destinationDepartureAt, "destinationDepartureAt");
            // Remarks are optional and may be null.
            this.remarks = remarks;
            this.originLatitude = originLatitude;
            this.originLongitude = originLongitude;
            this.destinationLatitude = destinationLatitude;
            this.destinationLongitude = destinationLongitude;
        }

        public final DateTime getDestinationArrivalAt() {
            return this.destinationArrivalAt;
        }

        public final DateTime getDestinationDepartureAt() {
            return this.destinationDepartureAt;
        }

        public final DateTime getOriginArrivalAt() {
            return this.originArrivalAt;
        }

        public final DateTime getOriginDepartureAt() {
            return this.originDepartureAt;
        }

        public final double getDestinationLatitude() {
            return this.destinationLatitude;
        }

        public final double getDestinationLongitude() {
            return this.destinationLongitude;
        }

        public final String getInternalDeviceId() {
            return this.internalDeviceId;
        }

        public final double getOriginLatitude() {
            return this.originLatitude;
        }

        public final double getOriginLongitude() {
            return this.originLongitude;
        }

        public final String getRemarks() {
            return this.remarks;
        }

        public final String getTransportFileId() {
            return this.transportFileId;
        }

        /**
         * Holds no members; its private constructor allows only the static Companion field above.
         */
        public static final class Companion {

            private Companion() {
            }
        }
    }
}
