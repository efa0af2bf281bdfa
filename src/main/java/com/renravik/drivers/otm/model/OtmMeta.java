/*
 * Holds string constants for event names, event types, lifecycle phases, and the field keys of
 * cargo lines, trips, actions and stops. Each nested holder has a private constructor and one
 * INSTANCE, so constants are read statically, as in OtmMeta.Trip.ID. Many keys are dotted and
 * share prefixes such as "location.entity.administrativeReference", and a few start with an
 * underscore. The same key string can appear in more than one holder.
 */
package com.renravik.drivers.otm.model;

public final class OtmMeta {
	public static final OtmMeta INSTANCE = new OtmMeta();

	private OtmMeta() {
	}

	public static final class CargoLine {
		public static final CargoLine INSTANCE = new CargoLine();
		/**
		 * FLAG holds the holder's own name; CargoLine, Trip, Action and Stop each define one.
		 */
		public static final String FLAG = "CargoLine";
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String QUANTITY = "quantity";
		public static final String DESCRIPTION = "description";
		public static final String EQUIPMENT_SUB_TYPE = "equipmentSubType";
		/**
		 * Measurements come as value and unit pairs under one prefix: height, length, load meters,
		 * weight and width each have a .value key and a .unit key.
		 */
		public static final String HEIGHT_VALUE = "height.value";
		public static final String HEIGHT_UNIT = "height.unit";
		public static final String LENGTH_VALUE = "length.value";
		public static final String LENGTH_UNIT = "length.unit";
		public static final String LOAD_METERS_VALUE = "loadMeters.value";
		public static final String LOAD_METERS_UNIT = "loadMeters.unit";
		public static final String WEIGHT_VALUE = "weight.value";
		public static final String WEIGHT_UNIT = "weight.unit";
		public static final String WIDTH_VALUE = "width.value";
		public static final String WIDTH_UNIT = "width.unit";
		/**
		 * Same string as Stop._RAW_JSON, so the key alone does not tell a cargo line entry from a
		 * stop entry.
		 */
		public static final String RAW_JSON = "_rawJson";

		private CargoLine() {
		}

	}

	public static final class EventName {
		public static final EventName INSTANCE = new EventName();
		/**
		 * Event names are readable phrases with spaces and capitals, unlike the camelCase keys
		 * elsewhere, and must be matched exactly as written.
		 */
		public static final String START_TRIP = "Start trip";
		public static final String END_TRIP = "End trip";
		public static final String DEPARTURE_STOP = "Departure stop";
		public static final String ARRIVAL_STOP = "Arrival stop";
		public static final String RECEIVE_TRIP = "Receive trip";
		public static final String SIGN_OFF_CONSIGNMENT = "Sign off consignment";

		private EventName() {
		}

	}

	public static final class EventType {
		public static final EventType INSTANCE = new EventType();
		public static final String UPDATE = "updateEvent";
		public static final String LOCATION_UPDATE = "locationUpdateEvent";

		private EventType() {
		}

	}

	public static final class LifecyclePhase {
		public static final LifecyclePhase INSTANCE = new LifecyclePhase();
		public static final String REALIZED = "realized";
		public static final String ACTUAL = "actual";

		private LifecyclePhase() {
		}

	}

	public static final class Trip {
		public static final Trip INSTANCE = new Trip();
		public static final String FLAG = "Trip";
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String CREATION_DATE = "creationDate";
		public static final String STATUS = "status";
		/**
		 * The three constraint keys share the prefix "constraint.entity.value", so type, start
		 * time and end time sit side by side under it.
		 */
		public static final String CONSTRAINT_TYPE = "constraint.entity.value.type";
		public static final String CONSTRAINT_START_TIME = "constraint.entity.value.startTime";
		public static final String CONSTRAINT_END_TIME = "constraint.entity.value.endTime";
		public static final String ACTORS = "actors";
		/**
		 * Vehicle name and license plate both sit under "vehicle.entity".
		 */
		public static final String VEHICLE_NAME = "vehicle.entity.name";
		public static final String VEHICLE_LICENSE_PLATE = "vehicle.entity.licensePlate";
		public static final String ACTIONS = "actions";

		private Trip() {
		}

	}

	public static final class Action {
		public static final Action INSTANCE = new Action();
		public static final String FLAG = "Action";
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String CREATION_DATE = "creationDate";
		/**
		 * Same key string as Stop.ACTION_TYPE.
		 */
		public static final String ACTION_TYPE = "actionType";
		public static final String DESCRIPTION = "description";
		public static final String REMARK = "remark";
		/**
		 * These underscore keys for the stop, consignment and trip identifiers are single segments
		 * with no dots, unlike the consignment keys below.
		 */
		public static final String _STOP_IDENTIFIER = "_stopIdentifier";
		public static final String _CONSIGNMENT_IDENTIFIER = "_consignmentIdentifier";
		public static final String _TRIP_IDENTIFIER = "_tripIdentifier";
		/**
		 * Goods, questionnaire and type sit under "consignment.entity", and the transport order
		 * keys go one level deeper, under "consignment.entity.transportOrder.entity".
		 */
		public static final String GOODS = "consignment.entity.goods";
		public static final String QUESTIONNAIRE = "consignment.entity.questionnaire";
		public static final String CONSIGNMENT_TYPE = "consignment.entity.type";
		public static final String CONSIGNMENT_TRANSPORT_ORDER_NAME = "consignment.entity.transportOrder.entity.name";
		public static final String CONSIGNMENT_TRANSPORT_ORDER_ACTORS = "consignment.entity.transportOrder.entity.actors";
		public static final String EXTERNAL_ATTRIBUTES_PROPERTIES = "externalAttributes.properties";

		private Action() {
		}

	}

	public static final class Stop {
		public static final Stop INSTANCE = new Stop();
		public static final String FLAG = "Stop";
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String REMARK = "remark";
		public static final String LOCATION_REMARK = "location.entity.remark";
		public static final String ACTION_TYPE = "actionType";
		/**
		 * The address keys all share the prefix "location.entity.administrativeReference", which
		 * is followed by city, postal code, street, house number and addition, country, name,
		 * telephone or email.
		 */
		public static final String LOCATION_CITY = "location.entity.administrativeReference.city";
		public static final String LOCATION_POSTAL_CODE = "location.entity.administrativeReference.postalCode";
		public static final String LOCATION_STREET = "location.entity.administrativeReference.street";
		public static final String LOCATION_HOUSE_NUMBER = "location.entity.administrativeReference.houseNumber";
		public static final String LOCATION_HOUSE_NUMBER_ADDITION = "location.entity.administrativeReference.houseNumberAddition";
		public static final String LOCATION_COUNTRY = "location.entity.administrativeReference.country";
		public static final String LOCATION_ADMINISTRATIVE_REFERENCE_NAME = "location.entity.administrativeReference.name";
		public static final String LOCATION_TELEPHONE_NUMBER = "location.entity.administrativeReference.telephoneNumber";
		public static final String LOCATION_EMAIL_ADDRESS = "location.entity.administrativeReference.eMailAddress";
		/**
		 * Coordinates are keyed lat and lon under "location.entity.geoReference", apart from the
		 * administrative reference.
		 */
		public static final String LOCATION_GEO_REFERENCE_LATITUDE = "location.entity.geoReference.lat";
		public static final String LOCATION_GEO_REFERENCE_LONGITUDE = "location.entity.geoReference.lon";
		/**
		 * A top-level key here, whereas Action.QUESTIONNAIRE is nested under the consignment.
		 */
		public static final String QUESTIONNAIRE = "questionnaire";
		public static final String END_TIME = "endTime";
		public static final String START_TIME = "startTime";
		public static final String SEQUENCE_NR = "sequenceNr";
		/**
		 * Named "_tripId" here but "_tripIdentifier" in Action, so the two holders use different
		 * keys for the trip.
		 */
		public static final String _TRIP_ID = "_tripId";
		public static final String _RAW_JSON = "_rawJson";
		/**
		 * Unlike the other keys, this one uses snake case after the underscore.
		 */
		public static final String _PRINTED_ADDRESS = "_printed_address";

		private Stop() {
		}

	}

}
