/*
 * Groups string constants for OTM entities, with one nested holder class per entity kind. Every
 * holder has a FLAG giving the entity's kind name. Most holders also list the attribute keys for
 * that entity, such as ids, names, remarks, questionnaires, address parts or coordinates. The
 * classes have no state or methods, so callers read the constants directly and must use the exact
 * key strings shown.
 */
package com.renravik.drivers.model.otm;

public class Meta {

        // Trip meta
        public static class OtmTrip{
        /**
         * Trip is identified by an id and a name; the key values are lower-case and must match the
         * incoming data exactly.
         */
        public static final String FLAG = "Trip";
        public static final String ID = "id";
        public static final String NAME = "name";
    }

    // Vehicle meta
    public static class OtmVehicle{
        /**
         * Vehicle has only a kind flag and no attribute keys here.
         */
        public static final String FLAG = "Vehicle";
    }

    // Stop meta
    public static class OtmStop{
        public static final String FLAG = "Stop";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String REMARK = "remark";
        public static final String QUESTIONNAIRE = "questionnaire";
        /**
         * This key is "RawJSON", capitalised unlike the other keys, and is shared with the Good
         * holder below.
         */
        public static final String RAW_JSON = "RawJSON";
    }

    // Consignment meta
    public static class OtmConsignment{
        public static final String FLAG = "Consignment";
        public static final String ID = "id";
        /**
         * These two keys are snake_case, unlike the camelCase keys elsewhere, so key styles differ
         * between entities.
         */
        public static final String STOP_ACTION_ID = "stop_action_id";
        public static final String STOP_ID = "stop_id";
        public static final String QUESTIONNAIRE = "questionnaire";
    }

    // Location meta
    public static class OtmLocation {
        /**
         * Location, like Vehicle, carries only its kind flag.
         */
        public static final String FLAG = "Location";
    }

    // AdministrativeReference meta
    public static class OtmAdministrativeReference {
        public static final String FLAG = "AdministrativeReference";
        public static final String NAME = "name";
        public static final String TELEPHONE_NUMBER = "telephoneNumber";
        /**
         * The constant's name differs in spelling from its value, which is "eMailAddress"; code
         * should refer to it through the constant.
         */
        public static final String EMAIL_ADRESS = "eMailAddress";
        public static final String STREET = "street";
        public static final String POSTAL_CODE = "postalCode";
        public static final String CITY = "city";
        public static final String COUNTRY = "country";
    }

    // GeoReference meta
    public static class OtmGeoReference {
        public static final String FLAG = "GeoReference";
        /**
         * Latitude and longitude are the only coordinate keys defined.
         */
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
    }

    // Action meta
    public static class OtmAction {
        public static final String FLAG = "Action";
        public static final String NAME = "name";
        public static final String REMARK = "remark";
        /**
         * actionType is camelCase, matching the AdministrativeReference keys rather than the
         * Consignment ones.
         */
        public static final String ACTION_TYPE = "actionType";
    }

    // Good meta
    public static class OtmGood {
        public static final String FLAG = "Good";
        public static final String RAW_JSON = "RawJSON";
        public static final String DESCRIPTION = "description";
    }

}
