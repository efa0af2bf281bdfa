/*
 * Groups string constants into nested holder classes: field keys for Action, CargoLine, Stop and
 * Trip records, plus event names, event types and lifecycle phase values. Every class, including
 * the outer one, has a private constructor, a single INSTANCE and no instance state, so the
 * constants are read statically. Because they are compile-time constants, their values are inlined
 * into callers, and changing one requires those callers to be recompiled.
 */
package com.renravik.drivers.tms.filogic.talberia.model;

public final class TalbeRiaMeta {
    /**
     * Like each nested INSTANCE, this object has no fields of its own; it only gives the holder
     * class a singleton reference.
     */
    public static final TalbeRiaMeta INSTANCE = new TalbeRiaMeta();

    private TalbeRiaMeta() {

    }

    public static final class Action {
        /**
         * FLAG holds the type's own name, the same pattern used in CargoLine, Stop and Trip.
         */
        public static final String FLAG = "Action";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String REMARK = "remark";
        public static final String CREATION_DATE = "creationDate";
        public static final String ACTION_TYPE = "actionType";
        public static final String QUESTIONNAIRE = "consignment.entity.questionnaire";
        public static final String GOODS = "consignment.entity.goods";

        /**
         * Underscore-prefixed keys are listed apart from the plain keys above them, a grouping
         * repeated in CargoLine and Stop.
         */
        public static final String _CONSIGNMENT_IDENTIFIER = "_consignmentIdentifier";
        public static final String _TRIP_IDENTIFIER = "_tripIdentifier";
        public static final String _STOP_IDENTIFIER = "_stopIdentifier";

        public static final Action INSTANCE = new Action();

        private Action() {
        }
    }

    public static final class CargoLine {
        public static final String FLAG = "CargoLine";
        /**
         * ID and NAME have the same values as in Action, so code that sees only the key string
         * cannot tell which class it came from.
         */
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String QUANTITY = "quantity";

        /**
         * Same value as Stop._RAW_JSON, although this constant's name has no leading underscore.
         */
        public static final String RAW_JSON = "_rawJson";

        public static final CargoLine INSTANCE = new CargoLine();

        private CargoLine() {
        }
    }

    public static final class Stop {
        public static final String FLAG = "Stop";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String SEQUENCE_NR = "sequenceNr";
        public static final String REMARK = "remark";
        /**
         * All nine administrativeReference keys repeat the same
         * location.entity.administrativeReference prefix, so a change to that prefix has to be
         * made in each constant.
         */
        public static final String ADMINISTRATIVE_REFERENCE_NAME = "location.entity.administrativeReference.name";
        public static final String EMAIL_ADDRESS = "location.entity.administrativeReference.eMailAddress";
        public static final String HOUSE_NUMBER = "location.entity.administrativeReference.houseNumber";
        public static final String HOUSE_NUMBER_ADDITION = "location.entity.administrativeReference.houseNumberAddition";
        public static final String CITY = "location.entity.administrativeReference.city";
        public static final String COUNTRY = "location.entity.administrativeReference.country";
        public static final String POSTAL_CODE = "location.entity.administrativeReference.postalCode";
        public static final String STREET = "location.entity.administrativeReference.street";
        public static final String TELEPHONE_NUMBER = "location.entity.administrativeReference.telephoneNumber";
        public static final String GEO_REFERENCE_LATITUDE = "location.entity.geoReference.lat";
        public static final String GEO_REFERENCE_LONGITUDE = "location.entity.geoReference.lon";
        /**
         * Unlike Action.QUESTIONNAIRE, this key has no dotted prefix.
         */
        public static final String QUESTIONNAIRE = "questionnaire";

        public static final String _PRINTED_ADDRESS = "_printed_address";
        public static final String _RAW_JSON = "_rawJson";
        public static final String _TRIP_ID = "_tripId";

        public static final Stop INSTANCE = new Stop();

        private Stop() {
        }
    }

    public static final class Trip {
        public static final String FLAG = "Trip";
        public static final String ID = "id";
        /**
         * Named PROPERTY_NAME here rather than NAME as in the other key classes, but it has the
         * same value.
         */
        public static final String PROPERTY_NAME = "name";

        public static final String PROPERTY_ACTIONS = "actions";

        public static final Trip INSTANCE = new Trip();

        private Trip() {
        }
    }

    public static final class EventName {
        public static final String START_TRIP = "Start trip";
        public static final String ARRIVAL_STOP = "Arrival stop";
        public static final String DEPARTURE_STOP = "Departure stop";
        public static final String END_TRIP = "End trip";
        public static final String SIGN_OFF_CONSIGNMENT = "Sign off consignment";
        public static final String RECEIVE_TRIP = "Receive trip";

        public static final EventName INSTANCE = new EventName();

        private EventName() {
        }
    }

    public static final class EventType {
        public static final String UPDATE = "updateEvent";
        public static final String LOCATION_UPDATE = "locationUpdateEvent";

        public static final EventType INSTANCE = new EventType();

        private EventType() {
        }
    }

    public static final class LifecyclePhase {
        public static final String REALIZED = "realized";
        public static final String ACTUAL = "actual";

        public static final LifecyclePhase INSTANCE = new LifecyclePhase();

        private LifecyclePhase() {
        }
    }
}
