/*
 * Enumerates entity and event kinds, each mapped by Gson to and from the camelCase string in its
 * @SerializedName, which in every constant equals the stored value. Under Gson's default enum
 * handling, a JSON string matching no annotation deserializes to null instead of failing.
 */
package com.renravik.drivers.otm;

import kotlin.enums.EnumEntriesKt;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;

public enum EntityType {
    /**
     * Renaming a Java constant leaves the JSON unchanged, but editing an annotation string changes
     * what is read and written.
     */
    @SerializedName("actor") ACTOR("actor"),
    @SerializedName("constraint") CONSTRAINT("constraint"),
    @SerializedName("location") LOCATION("location"),
    @SerializedName("sensor") SENSOR("sensor"),
    @SerializedName("trip") TRIP("trip"),
    @SerializedName("vehicle") VEHICLE("vehicle"),
    @SerializedName("transportOrder") TRANSPORT_ORDER("transportOrder"),
    @SerializedName("consignment") CONSIGNMENT("consignment"),
    @SerializedName("goods") GOODS("goods"),
    @SerializedName("items") ITEMS("items"),
    @SerializedName("transportEquipment") TRANSPORT_EQUIPMENT("transportEquipment"),
    @SerializedName("load") LOAD("load"),
    @SerializedName("unload") UNLOAD("unload"),
    @SerializedName("handOver") HAND_OVER("handOver"),
    @SerializedName("attachTransportEquipment") ATTACH_TRANSPORT_EQUIPMENT("attachTransportEquipment"),
    @SerializedName("detachTransportEquipment") DETACH_TRANSPORT_EQUIPMENT("detachTransportEquipment"),
    @SerializedName("document") DOCUMENT("document"),
    @SerializedName("route") ROUTE("route"),
    @SerializedName("stop") STOP("stop"),
    @SerializedName("move") MOVE("move"),
    @SerializedName("genericAction") GENERIC_ACTION("genericAction"),
    @SerializedName("associationCreated") ASSOCIATION_CREATED("associationCreated"),
    @SerializedName("associationRemoved") ASSOCIATION_REMOVED("associationRemoved"),
    @SerializedName("updateEvent") UPDATE_EVENT("updateEvent"),
    @SerializedName("locationUpdate") LOCATION_UPDATE("locationUpdate"),
    @SerializedName("sensorUpdate") SENSOR_UPDATE("sensorUpdate"),
    @SerializedName("startWaiting") START_WAITING("startWaiting"),
    @SerializedName("stopWaiting") STOP_WAITING("stopWaiting"),
    @SerializedName("startMoving") START_MOVING("startMoving"),
    @SerializedName("stopMoving") STOP_MOVING("stopMoving"),
    @SerializedName("startEngine") START_ENGINE("startEngine"),
    @SerializedName("stopEngine") STOP_ENGINE("stopEngine");

    /**
     * Holds the same string as the annotation; no getter exposes it in this enum.
     */
    private final String value;

    EntityType(String value) {
        this.value = value;
    }

    /**
     * Built once from values() after all constants exist, giving Kotlin callers the constants in
     * declaration order.
     */
    private static final EnumEntries<EntityType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Kotlin code sees this as EntityType.entries; every call returns the same shared list.
     */
    public static EnumEntries<EntityType> getEntries() {
        return $ENTRIES;
    }
}
