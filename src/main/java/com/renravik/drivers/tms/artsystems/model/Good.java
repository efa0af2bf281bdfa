package com.renravik.drivers.tms.artsystems.model;

import af.o_2;

import androidx.collection.ArrayMap;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.GlobalHelper;

import uc.d_2;

import ye.t_2;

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
     * Builds a goodsline entity under the given trip. Returns null when anything throws, after
     * reporting the exception, so callers must handle a null result.
     */
    public static Entity toEntity(t_2 json, Entity trip) {
        try {
            // Every source field is copied into meta first, so the camel-case keys added below sit
            // beside the raw source keys.
            ArrayMap<String, String> meta = GlobalHelper.jsonObjectToMap(json);
            o_2 options = json.a;

            // A missing source key yields an empty string rather than null, so every meta value
            // set below is non-null.
            String id = options.containsKey("@id") ? json.D("@id").y() : "";
            String sortNumber = options.containsKey("@sortnumber") ? json.D("@sortnumber").y() : "";
						String description = options.containsKey("goodsdescription") ? json.D("goodsdescription").y() : "";
            String weight = options.containsKey("goodsweight") ? json.D("goodsweight").y() : "";
            String unit = options.containsKey("goodsunit") ? json.D("goodsunit").y() : "";
            String quantity = options.containsKey("goodsquantity") ? json.D("goodsquantity").y() : "";
            String volume = options.containsKey("goodsvolume") ? json.D("goodsvolume").y() : "";
            String barcode = options.containsKey("goodsbarcode") ? json.D("goodsbarcode").y() : "";

            Entity entity = new Entity();
			entity.setTitle(description);
            // The id alone may repeat across trips, so the trip's foreign id is appended. For
            // example, good "7" on trip "T1" becomes "7_T1". A missing id gives "_T1".
            entity.setForeignId(id + "_" + trip.getForeignId());
            entity.setParentId(trip.getId());
            entity.setFlag(FLAG);

            // putIfAbsent keeps any value that the raw source copy already stored under the same
            // key.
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
            d_2.a().b(e);
            return null;
        }
    }
}
