/*
 * Converts one trip JSON object into a tree of stored entities. It saves a Trip row, then one Stop
 * row per element of the trip's "actions" array, one Action row per element of each stop's
 * "actions", and one CargoLine row per goods entry of each action's consignment. Each level is
 * inserted before its children because the key returned by the insert becomes the children's
 * parent id. Ranks are derived top-down from the trip's creation time, so rows sort by trip, stop
 * sequence number, action position and goods position. The static method on the outer class
 * forwards to the companion object, which holds all the logic.
 */
package com.renravik.drivers.otm.util;

import java.util.Collections;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.AddressHelper;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.talberia.util.TalbeRiaUtils;

import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;

import app.ralbevan.JsonAccessKt;
import com.renravik.drivers.util.OptionsReader;

import kotlin.jvm.internal.Intrinsics;


import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;

public final class OtmTripParser {

    /**
     * Single shared companion instance; its constructor ignores the marker argument passed as
     * null.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() { }

        @NonNull
        public final Entity parseJsonAndSaveEntities(@NonNull final Context context, @NonNull final JsonObject tripObject) {
            final DateTimeFormatter dateTimeFormat = AppPreferences.dateTimeFormat;
            // Driver number and owner id are read once and passed to every insert below.
            final String driverNumber = PreferencesUtil.getString(context, "PREF_DRIVER_NR");
            final int ownerId = AppPreferences.getOwnerId(context);

            final Entity tripEntity = new Entity();
            final String tripForeignId = OptionsReader.getString(tripObject, "id", "");
            final String tripCreationDate = OptionsReader.getValue("creationDate", tripObject);
            // The creation time in milliseconds becomes the trip rank, and every stop, action and
            // cargo-line rank below is offset from it.
            final DateTime tripCreationTime = new DateTime(tripCreationDate);
            final String tripName = OptionsReader.getString(tripObject, "name", "");
            tripEntity.setTitle(tripName);
            tripEntity.setForeignId(tripForeignId);
            tripEntity.setFlag("Trip");
            tripEntity.setMeta(TalbeRiaUtils.toMetaMap(tripObject, Collections.singletonList("actions"), 5));
            tripEntity.setRank(tripCreationTime.getMillis());
            // Any stored row with the trip's flag and foreign id is deleted first, so parsing the
            // same trip again replaces its Trip row instead of adding a second one.
            AppSettings.entityDao.deleteByForeignIdAndFlag(tripEntity.getFlag(), tripEntity.getForeignId());
            // The returned key becomes the parent id of every stop of this trip.
            final long tripPk = AppSettings.entityDao.insert(tripEntity, driverNumber, ownerId);

            final JsonArray stopsArray = JsonAccessKt.getArray("actions", tripObject);

            final JsonElement actionsElement = tripObject.get("actions");
            // Dereferencing the element makes a trip without an "actions" member fail here with a
            // NullPointerException.
            actionsElement.getClass();
            // Stops are processed only when "actions" is not JSON null and holds at least one
            // element; otherwise only the Trip row is saved.
            if (!(actionsElement instanceof JsonNull) && stopsArray.size() > 0) {
                ArrayList<JsonObject> stopsList = new ArrayList<>(stopsArray.size());
                for (JsonElement stop : stopsArray) {
                    // Each array element wraps the stop data in an "entity" object, which is
                    // unwrapped here.
                    stopsList.add(stop.getAsJsonObject().get("entity").getAsJsonObject());
                }

                for (JsonObject stopJson : stopsList) {
                    Intrinsics.checkNotNull(stopJson);
                    ArrayMap<String, String> stopMeta = TalbeRiaUtils.toMetaMap(stopJson, Collections.singletonList("actions"), 10);
                    // Address parts are read from the stop meta by dotted paths into the
                    // location's administrative reference; an absent key yields null for that
                    // part.
                    String location = stopMeta.get("location.entity.administrativeReference.name");
                    String street = stopMeta.get("location.entity.administrativeReference.street");
                    String postalCode = stopMeta.get("location.entity.administrativeReference.postalCode");
                    String city = stopMeta.get("location.entity.administrativeReference.city");
                    String country = stopMeta.get("location.entity.administrativeReference.country");
                    final String printedAddress = AddressHelper.formatAddress(AddressHelper.createAddress(location, street, null, postalCode, city, country, null, null, null));
                    // Keys starting with an underscore are added next to the parsed fields: the
                    // formatted address, the stop's full JSON text and the trip's foreign id.
                    stopMeta.put("_printed_address", printedAddress);
                    stopMeta.put("_rawJson", stopJson.toString());
                    stopMeta.put("_tripId", tripEntity.getForeignId());

                    // Save the stop.
                    Entity stopEntity = new Entity();
                    stopEntity.setParentId(tripPk);
                    // For a stop without "id", get returns null, so getAsString throws a
                    // NullPointerException.
                    String stopForeignId = stopJson.get("id").getAsString();
                    Intrinsics.checkNotNull(stopForeignId);
                    stopEntity.setForeignId(stopForeignId);
                    stopEntity.setFlag("Stop");
                    stopEntity.setTitle(OptionsReader.getString(stopJson, "name", ""));
                    // Stops are spaced 1000 apart by sequence number; for a trip rank of 5,000,000
                    // and sequenceNr 3, the stop rank is 5,003,000.
                    stopEntity.setRank(tripEntity.getRank() + (long) (stopJson.get("sequenceNr").getAsInt() * 1000));
                    stopEntity.setMeta(stopMeta);
                    long stopPk = AppSettings.entityDao.insert(stopEntity, driverNumber, ownerId);

                    // Find actions within this stop and add them as part of the stop.
                    JsonArray actionsArray = JsonAccessKt.getArray("actions", stopJson);
                    ArrayList<JsonObject> actionsList = new ArrayList<>(actionsArray.size());
                    for (JsonElement action : actionsArray) {
                        actionsList.add(action.getAsJsonObject().get("entity").getAsJsonObject());
                    }

                    int i = 0;
                    for (int actionCount = actionsList.size(); i < actionCount; ++i) {
                        JsonObject actionJson = actionsList.get(i);
                        // The consignment is read from the action's "consignment" object and, like
                        // the stops and actions, unwrapped from its "entity" member.
                        JsonObject consignmentJson = JsonAccessKt.getJsonObject(JsonAccessKt.getJsonObject(actionJson, "consignment"), "entity");
                        Intrinsics.checkNotNull(actionJson);
                        ArrayMap<String, String> actionMeta = TalbeRiaUtils.toMetaMap(actionJson, Collections.singletonList("goods"), 10);

                        actionMeta.put("_tripIdentifier", tripEntity.getForeignId());
                        actionMeta.put("_stopIdentifier", stopEntity.getForeignId());
                        // When the consignment has no "id", a null identifier is stored in the
                        // action meta.
                        JsonElement consignmentId = consignmentJson.get("id");
                        String consignmentIdentifier;
                        if (consignmentId != null) {
                            consignmentIdentifier = consignmentId.getAsString();
                        } else {
                            consignmentIdentifier = null;
                        }

                        actionMeta.put("_consignmentIdentifier", consignmentIdentifier);

                        // Save the action.
                        Entity actionEntity = new Entity();
                        actionEntity.setParentId(stopPk);

                        String actionForeignId = actionJson.get("id").getAsString();
                        Intrinsics.checkNotNull(actionForeignId);
                        actionEntity.setForeignId(actionForeignId);
                        actionEntity.setFlag("Action");
                        actionEntity.setTitle(OptionsReader.getString(actionJson, "name", ""));
                        // Actions are spaced 100 apart by their position in the stop, not by any
                        // sequence field: the third action (i = 2) of a stop ranked 5,003,000 gets
                        // 5,003,200.
                        actionEntity.setRank(stopEntity.getRank() + (long) (i * 100));
                        actionEntity.setMeta(actionMeta);
                        long actionPk = AppSettings.entityDao.insert(actionEntity, driverNumber, ownerId);

                        // Save the goods of the consignment as cargo lines of the action.
                        JsonArray goodsArray = JsonAccessKt.getArray("goods", consignmentJson);
                        // Cargo lines come from the consignment's "goods" array, not from the
                        // action itself, and are attached to the action row just inserted.
                        ArrayList<JsonObject> goodsList = new ArrayList<>(goodsArray.size());

                        for (JsonElement goods : goodsArray) {
                            goodsList.add(goods.getAsJsonObject().get("entity").getAsJsonObject());
                        }

                        int j = 0;
                        for (int goodsCount = goodsList.size(); j < goodsCount; ++j) {
                            JsonObject goodsJson = goodsList.get(j);
                            Intrinsics.checkNotNull(goodsJson);
                            ArrayMap<String, String> cargoLineMeta = TalbeRiaUtils.toMetaMap(goodsJson, null, 14);
                            cargoLineMeta.put("_rawJson", goodsJson.toString());
                            Entity cargoLineEntity = new Entity();
                            cargoLineEntity.setParentId(actionPk);
                            // The cargo-line foreign id joins the action id and the goods id, so
                            // "A7" and "12" give "A7_12"; a missing goods id is concatenated as
                            // the text "null".
                            cargoLineEntity.setForeignId(actionEntity.getForeignId() + "_" + cargoLineMeta.get("id"));
                            cargoLineEntity.setFlag("CargoLine");
                            String cargoLineName = cargoLineMeta.get("name");
                            // A goods entry without a name gets an empty title.
                            if (cargoLineName == null) {
                                cargoLineName = "";
                            }

                            cargoLineEntity.setTitle(cargoLineName);
                            // Cargo lines follow their action by position: j = 0, 1, 2 add 0, 1, 2
                            // to the action rank.
                            cargoLineEntity.setRank(actionEntity.getRank() + (long) j);
                            cargoLineEntity.setMeta(cargoLineMeta);
                            AppSettings.entityDao.insert(cargoLineEntity, driverNumber, ownerId);
                        }
                    }
                }
            }

            // Returns the Trip object built above, with the title, foreign id, flag, meta and rank
            // it was saved with.
            return tripEntity;
        }
    }

    @NonNull
    public static final Entity parseJsonAndSaveEntities(@NonNull final Context context, @NonNull final JsonObject tripObject) {
        // Static entry point that forwards to the companion, so callers need no companion
        // reference.
        return Companion.parseJsonAndSaveEntities(context, tripObject);
    }
}
