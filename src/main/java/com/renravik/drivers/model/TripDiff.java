package com.renravik.drivers.model;

import android.util.ArrayMap;

import java.util.Map;

import kotlin.text.StringsKt;

import com.google.gson.JsonObject;

import com.google.gson.annotations.SerializedName;

/**
 * A collection of added, changed and removed subentries.
 */
public class TripDiff {
    @SerializedName("added")
    public Map<String, JsonObject> added;

    @SerializedName("removed")
    public Map<String, JsonObject> removed;

    @SerializedName("changed")
    public Map<String, Map<String, TripDiffEntry>> changed;


    /**
     * Not annotated, so it is not read from or written to the serialized form and stays false
     * after deserialization unless set.
     */
    private boolean isNewTrip = false;

    public TripDiff() {
        this.added = new ArrayMap<>();
        this.removed = new ArrayMap<>();
        this.changed = new ArrayMap<>();
    }

    /**
     * Count all changes in this trip diff
     * @return The number of added entries + changed entries + removed entries
     */
    public int getNumberOfChanges(){
        // Counts categories, not entries: each key holds a whole category, so a category with
        // three changed entries adds one.
        return added.size()+changed.size()+removed.size();
    }

    /**
     * Fast way to check if trip diff might be changed.
     * @return True if this is a new trip or any entry was added, changed or removed
     */
    public boolean hasChanges(){
        // A new trip reports changes even when all three maps are empty, so this can be true while
        // getNumberOfChanges returns zero.
        return isNewTrip || !added.isEmpty() || !changed.isEmpty() || !removed.isEmpty();
    }

    /**
     * Check if the potential category was changed, added or removed
     * @param category Key of the category
     * @return If category has any entry that was changed/removed/added
     */
    public boolean hasChangesFor(String category){
        // A null or blank category is never looked up and always reports no changes.
        if((category == null || StringsKt.isBlank(category)))
            return false;

        // Changed is checked before added and removed; the result is the same either way, only the
        // order of lookups differs.
        if(changed.containsKey(category))
            return true;

        if(added.containsKey(category))
            return true;

        return removed.containsKey(category);
    }

    /**
     * Stores the given maps as they are, so a null argument makes the count and change checks
     * throw.
     */
    public TripDiff(Map<String, JsonObject> added, Map<String, JsonObject> removed, Map<String, Map<String, TripDiffEntry>> changed) {
        this.added = added;
        this.removed = removed;
        this.changed = changed;
    }

    public Map<String, JsonObject> getAdded() {
        return added;
    }

    public Map<String, Map<String, TripDiffEntry>> getChanged() {
        return changed;
    }

    public Map<String, JsonObject> getRemoved() {
        return removed;
    }

    /**
     * Whether this diff belongs to a new trip
     */
    public boolean isNewTrip() {
        return isNewTrip;
    }

    /**
     * @param newTrip True if this diff belongs to a new trip
     */
    public void setIsNewTrip(boolean newTrip) {
        isNewTrip = newTrip;
    }
}
