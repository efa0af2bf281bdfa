/*
 * Turns one goods line of a trip's JSON into an Entity flagged "goodsline" that sits under the
 * given trip entity. GlobalHelper first turns the JSON's own fields into a meta map. Eight values
 * read from fixed source keys are then added under the short key names declared below, and keys
 * the map already holds are not replaced. Any exception during the conversion is sent to
 * Crashlytics and the method returns null, so callers must handle a null entity.
 */
package com.renravik.drivers.tms.artsystems.model;


import androidx.collection.ArrayMap;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.GlobalHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.gson.JsonObject;

/**
 * ArtSystems Good
 *
 */
public class Good {
    public static final String FLAG = "goodsline";

    public static final String ID = "id";
    public static final String SORT_NUMBER = "sortNumber";
    public static final String DESCRIPTION = "description";
    public static final String WEIGHT = "weight";
    public static final String UNIT = "unit";
    public static final String QUANTITY = "quantity";
    public static final String VOLUME = "volume";
    public static final String BARCODE = "barcode";
    public static final String PRODUCT = "product";

    /**
     * trip must be non-null, since both its foreign id and its local id are copied into the new
     * entity; a null trip throws inside the try and yields null.
     */
    public static Entity toEntity(JsonObject json, Entity trip) {
        try {
            ArrayMap<String, String> meta = GlobalHelper.jsonObjectToMap(json);
            JsonObject options = json;

            // Each absent key falls back to an empty string, but a key present with a JSON null
            // value throws on getAsString, ends in the catch and returns null.
            String id = options.has("@id") ? json.get("@id").getAsString() : "";
            String sortNumber = options.has("@sortnumber") ? json.get("@sortnumber").getAsString() : "";
						String description = options.has("goodsdescription") ? json.get("goodsdescription").getAsString() : "";
            String weight = options.has("goodsweight") ? json.get("goodsweight").getAsString() : "";
            String unit = options.has("goodsunit") ? json.get("goodsunit").getAsString() : "";
            String quantity = options.has("goodsquantity") ? json.get("goodsquantity").getAsString() : "";
            String volume = options.has("goodsvolume") ? json.get("goodsvolume").getAsString() : "";
            String barcode = options.has("goodsbarcode") ? json.get("goodsbarcode").getAsString() : "";

            Entity entity = new Entity();
			entity.setTitle(description);
            // The foreign id joins the line id and the trip's foreign id, so line "3" in trip "T9"
            // becomes "3_T9" and the same line id can recur in other trips without clashing.
            entity.setForeignId(id + "_" + trip.getForeignId());
            entity.setParentId(trip.getId());
            entity.setFlag(FLAG);

            // putIfAbsent keeps any value the helper map already has under the same key, so these
            // entries only fill gaps.
            meta.putIfAbsent(ID, id);
            meta.putIfAbsent(SORT_NUMBER, sortNumber);
            meta.putIfAbsent(DESCRIPTION, description);
            meta.putIfAbsent(WEIGHT, weight);
            meta.putIfAbsent(UNIT, unit);
            meta.putIfAbsent(QUANTITY, quantity);
            meta.putIfAbsent(VOLUME, volume);
            meta.putIfAbsent(BARCODE, barcode);
            entity.setMeta(meta);
            return entity;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }
}
