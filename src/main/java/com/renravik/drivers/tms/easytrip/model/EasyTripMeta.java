/*
 * Gathers the fixed strings for EasyTrip data into nested holder classes. Stop, GoodLine and
 * Manifest each carry a FLAG value and the key names of their fields, and Stop.Type lists the stop
 * type values. Each holder has a private constructor and one shared INSTANCE, so its constants are
 * reached through the class or through that instance.
 */
package com.renravik.drivers.tms.easytrip.model;

public final class EasyTripMeta {

    public static final class Stop {

        /**
         * Marks a record as a stop; the key strings below name its fields and are compared exactly
         * as written, including case.
         */
        public static final String FLAG = "stop";
        public static final String DATE = "Date";
        public static final String TIME = "Time";
        public static final String TYPE = "Type";
        public static final String COMMENT = "Comment";
        /**
         * Every address key uses the Address_ prefix followed by the field part, for example
         * Address_City.
         */
        public static final String ADDRESS_REFERENCE = "Address_Reference";
        public static final String ADDRESS_NAME = "Address_Name";
        public static final String ADDRESS_ADDRESS = "Address_Address";
        public static final String ADDRESS_ZIP_CODE = "Address_ZipCode";
        public static final String ADDRESS_CITY = "Address_City";
        public static final String ADDRESS_COUNTRY_CODE = "Address_CountryCode";
        public static final String ADDRESS_NOTE = "Address_Note";
        /**
         * The key text is Address_Phonenumber, with a lower-case n, so match on this constant
         * rather than retyping its Java name.
         */
        public static final String ADDRESS_PHONE_NUMBER = "Address_Phonenumber";
        public static final String ADDRESS_EXTRA = "Address_Extra";
        /**
         * The private constructor leaves this the only Stop object, and it carries no state of its
         * own.
         */
        public static final Stop INSTANCE = new Stop();

        private Stop() {
        }

        public static final class Type {

            /**
             * Stop type values are whole upper-case strings; the two setup values each contain a
             * space.
             */
            public static final String FULL_SETUP = "VOL OPZETTEN";
            public static final String EMPTY_SETUP = "LEEG OPZETTEN";
            public static final String LOADING = "LADEN";
            public static final String UNLOADING = "LOSSEN";
            public static final String DEPOSIT = "AFZETTEN";
            public static final Type INSTANCE = new Type();

            private Type() {
            }
        }
    }

    public static final class GoodLine {

        public static final String FLAG = "good_line";
        public static final String NAME = "Name";
        public static final String LDM = "Ldm";
        public static final String UNIT = "Unit";
        public static final String AMOUNT = "Amount";
        public static final String WEIGHT = "Weight";
        public static final GoodLine INSTANCE = new GoodLine();

        private GoodLine() {
        }
    }

    public static final class Manifest {

        /**
         * The manifest flag text does not repeat the class name, so look it up through this
         * constant.
         */
        public static final String FLAG = "ritlijst";
        public static final String DRIVER_CODE = "Driver_Code";
        public static final String DESCRIPTION = "Description";
        public static final String DRIVER = "Driver";
        public static final Manifest INSTANCE = new Manifest();

        private Manifest() {
        }
    }
}
