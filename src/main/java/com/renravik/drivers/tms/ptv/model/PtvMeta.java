/*
 * Names the string keys of four record kinds, actions with their orders, consignments, stops and
 * tours, with FLAG as the type tag of each. Many keys repeat across kinds: "Weight", "Volume",
 * "LoadMeter", "ExtId1", "Description" and "Name" appear in more than one holder. So a key by
 * itself does not tell which kind a value belongs to; the holder used decides. Stop.TOUR_ID and
 * Tour.ID are both "TourId".
 */
package com.renravik.drivers.tms.ptv.model;

public class PtvMeta {
    /**
     * FLAG and ACTION are both "Action". The ORDER_ prefix exists only in the Java names; the
     * strings themselves are unprefixed, and ORDER_ORDER_ID and ORDER_ID are both "OrderId".
     */
    public static final class Action {

        public static final String FLAG = "Action";

        /**
         * Key under which the order of an action is found.
         */
        public static final String ORDER = "Order";

        public static final String ACTION = "Action";

        //region ACTION_ATTRIBUTES
        public static final String DESCRIPTION = "Description";

        public static final String NAME = "Name";

        /**
         * Place of the action in the tour's order.
         */
        public static final String TOUR_SEQUENCE = "TourSequence";

        public static final String CONTACT = "Contact";
        //endregion ACTION_ATTRIBUTES

        public static final String ORDER_ORDER_ID = "OrderId";

        //region ORDER_ATTRIBUTES
        public static final String ORDER_ID = "OrderId";

        /**
         * Order totals, with the same strings Consignment and Stop use for their own totals.
         */
        public static final String ORDER_WEIGHT = "Weight";

        public static final String ORDER_VOLUME = "Volume";

        public static final String ORDER_LOAD_METER = "LoadMeter";

        public static final String ORDER_CONSIGNMENT_ITEMS = "ConsignmentItems";

        /**
         * The order's two external ids.
         */
        public static final String ORDER_EXT_ID1 = "ExtId1";
        public static final String ORDER_EXT_ID2 = "ExtId2";
        //endregion ORDER_ATTRIBUTES
    }

    /**
     * A consignment's keys, with FLAG "Consignment".
     */
    public static final class Consignment {
        public static final String FLAG = "Consignment";

        /**
         * Unlike the other keys here, this one is lower case with an underscore prefix in its Java
         * name.
         */
        public static final String _CHECKOUT_GOOD_PRESENT = "good_present";

        /**
         * Quantity, barcode and the ADR values map onto generic numbered fields: Quantity1,
         * Text10, Quantity4 and Text7.
         */
        public static final String QUANTITY = "Quantity1";

        public static final String WEIGHT = "Weight";
        public static final String VOLUME = "Volume";

        public static final String DESCRIPTION = "Description";

        public static final String BARCODE = "Text10";

        public static final String EXT_ID1 = "ExtId1";
        public static final String EXT_ID2 = "ExtId2";

        /** ADR = Gevaarlijke stoffen */
        public static final String ADR_POINTS = "Quantity4";
        public static final String ADR_INFORMATION = "Text7";

        public static final String LOAD_METERS = "LoadMeter";
    }

    /**
     * A stop's keys; its id is read from "TourPointId", and TOUR_ID matches Tour.ID.
     */
    public static final class Stop {
        public static final String FLAG = "Stop";

        public static final String TOUR_ID = "TourId";

        //region STOP_ATTRIBUTES
        public static final String ID = "TourPointId";

        public static final String LOCATION_ID = "LocationId";

        public static final String NAME = "Name";

        public static final String DESCRIPTION = "Description";

        /**
         * Planned arrival and departure, with the estimated arrival kept under its own key.
         */
        public static final String PLANNED_ARRIVAL = "PlanArrival";

        public static final String PLANNED_DEPARTURE = "PlanDeparture";

        public static final String ETA_ARRIVAL = "EtaArrival";

        public static final String IS_DEPOT = "IsDepot";

        /**
         * Coordinates, then the address parts of the stop.
         */
        public static final String LATITUDE = "Latitude";
        public static final String LONGITUDE = "Longitude";

        public static final String STREET = "Street";
        public static final String HOUSE_NO = "HouseNo";
        public static final String ZIP_CODE = "Zipcode";
        public static final String CITY = "City";
        public static final String COUNTRY = "Country";

        /**
         * Start and end of the stop's time slot.
         */
        public static final String TIME_SLOT_START = "TimeSlotStart";
        public static final String TIME_SLOT_END = "TimeSlotEnd";

        public static final String WEIGHT = "Weight";
        public static final String VOLUME = "Volume";
        public static final String LOAD_METER = "LoadMeter";
        //endregion STOP_ATTRIBUTES

        public static final String ACTION_POINTS = "ActionPoint";
    }

    /**
     * A tour's keys, with FLAG "Tour" and start and end times.
     */
    public static final class Tour {
        public static final String FLAG = "Tour";

        public static final String START_DATE_TIME = "StartDateTime";
        public static final String END_DATE_TIME = "EndDateTime";

        //region TOUR_ATTRIBUTES
        public static final String EXT_ID1 = "ExtId1";

        public static final String ID = "TourId";

        /**
         * Vehicle and driver ids come from their "ExtId1" keys, next to the vehicle's name and
         * license number.
         */
        public static final String VEHICLE_ID = "VehicleExtId1";
        public static final String VEHICLE_NAME = "VehicleName";
        public static final String VEHICLE_LICENSE_NUMBER =
                "VehicleLicenseNumber";

        /**
         * Trailer name and license number.
         */
        public static final String TRAILER_NAME = "TrailerName";
        public static final String TRAILER_LICENSE_NUMBER = "TrailerLicenseNumber";

        public static final String DRIVER_ID = "DriverExtId1";
        //endregion TOUR_ATTRIBUTES

        public static final String TOUR_POINTS = "TourPoints";
    }
}
