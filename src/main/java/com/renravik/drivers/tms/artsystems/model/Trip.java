/*
 * Turns a trip JSON object into an Entity flagged "trip", using its "@id" as both title and
 * foreign id and its position as rank, with all its fields as meta. The constants from ID onward
 * name keys of the trip JSON.
 */
package com.renravik.drivers.tms.artsystems.model;

import androidx.collection.ArrayMap;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.GlobalHelper;

import com.google.gson.JsonObject;

/**
 * ArtSystems Trip
 *
 */
public class Trip {

    public static final String FLAG = "trip";
    public static final String COMPANY = "company";
    public static final String DRIVER = "driver";
    public static final String TRUCK = "truck";
    public static final String TRAILER = "trailer";

    public static final String ID = "@id";
    public static final String TRIP_ID = "tripid";
    public static final String TRIP_NUMBER = "tripnumber";
    public static final String DESCRIPTION = "@description";
    public static final String SORT_NUMBER = "@sortnumber";
    public static final String TRIP_ROUTE = "triproute";
    public static final String START_DATE_TIME = "startdatetime";
    public static final String PLAN_GROUP = "plangroup";
    public static final String STOPS = "stops";
    public static final String TEXT = "#text";

    public static Entity toEntity(JsonObject json, long idx) {
        ArrayMap<String, String> meta = GlobalHelper.jsonObjectToMap(json);

        Entity entity = new Entity();
        entity.setTitle(json.get(ID).getAsString());
        entity.setRank(0L);
        entity.setForeignId(json.get(ID).getAsString());
        entity.setFlag(FLAG);
        entity.setMeta(meta);
        entity.setRank(idx);
        return entity;
    }
}
