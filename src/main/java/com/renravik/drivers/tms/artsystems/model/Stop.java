/*
 * Turns one stop object of a trip's JSON into an Entity flagged "stop", ranked by its position and
 * linked to the trip by the trip's local id. The constants are key names as they appear in the
 * source JSON; the ones starting with "@" are attribute-style keys. GlobalHelper keeps the whole
 * object as meta. Failures are reported to Crashlytics and give null.
 */
package com.renravik.drivers.tms.artsystems.model;

import androidx.collection.ArrayMap;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.GlobalHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * ArtSystems Stop
 *
 */
public class Stop {
    public static final String FLAG = "stop";

    public static final String ID = "@id";
    public static final String SORT_NUMBER = "@sortnumber";
    public static final String ACTIVITY = "activity";
    public static final String NAME = "name";
    public static final String ADDRESS = "address";
    public static final String ZIP_CODE = "zipcode";
    public static final String CITY_NAME = "cityname";
    public static final String COUNTRY_CODE = "countrycode";
    public static final String COUNTRY = "country";
    public static final String PHONE_NUMBER = "phonenr";
    public static final String MOBILE_PHONE_NUMBER = "mobile";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String HAS_COD = "has_cod";
    public static final String HAS_ADR = "has_adr";
    public static final String HAS_TIME_DELIVERIES = "has_timedeliveries";
    public static final String DEPARTURE_DATE_TIME = "departuredatetime";
    public static final String ARRIVAL_DATE_TIME = "arrivaldatetime";
    public static final String TIME_FROM = "timefrom";
    public static final String TIME_TILL = "timetill";
    public static final String WEIGHT = "weight";
    public static final String REFERENCE = "reference";

    /**
     * idTrip is the local id of the parent trip entity, and idx is the stop's position, stored as
     * its rank for ordering.
     */
    public static Entity toEntity(JsonObject json, long idTrip, long idx) {
        try {
            ArrayMap<String, String> meta = GlobalHelper.jsonObjectToMap(json);
			Entity entity = new Entity();
            entity.setRank(idx);

            // name may be missing or explicitly null in the JSON; both cases give an empty title
            // instead of throwing.
            String name = json.has(NAME) && !(json.get(NAME) instanceof JsonNull) ? json.get(NAME).getAsString() : "";
            entity.setTitle(name);
            entity.setParentId(idTrip);
            // Unlike name, "@id" is required: if it is missing, get returns null, the call throws,
            // and the catch returns null.
            entity.setForeignId(json.get(ID).getAsString());
            entity.setFlag(FLAG);
            entity.setMeta(meta);
            return entity;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }
}
