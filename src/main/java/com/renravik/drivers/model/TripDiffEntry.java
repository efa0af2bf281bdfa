package com.renravik.drivers.model;

import com.google.gson.annotations.SerializedName;

/**
 * Previous and new value of a single entry within a trip diff.
 */
public class TripDiffEntry {
    /**
     * Old value that was removed or changed
     */
    @SerializedName("from")
    private final String from;
    /**
     * New value
     */
    @SerializedName("to")
    private final String to;

    /**
     * Either value may be null; the factory methods below use null to tell added, changed and
     * removed entries apart.
     */
    public TripDiffEntry(String from, String to){
        this.from = from;
        this.to = to;
    }

    /**
     * Add diff message for a new entry that wasn't available before
     * @param to Value that was added
     * @return Constructed diff message for added value
     */
    public static TripDiffEntry added(String to){
        // A null from marks the entry as added.
        return new TripDiffEntry(null,to);
    }

    /**
     * When a value is changed for the same key, we want to differentiate what has been changed.
     * @param from Old value
     * @param to New value
     * @return Constructed diff message for changed value
     */
    public static TripDiffEntry changed(String from, String to){
        return new TripDiffEntry(from,to);
    }

    /**
     * Remove diff for an old value that was removed
     * @param from Old value
     * @return Constructed diff message that only indicates that a value was removed/deleted
     */
    public static TripDiffEntry removed(String from){
        // A null to marks the entry as removed; an entry built with both null cannot be told apart
        // as added or removed.
        return new TripDiffEntry(from, null);
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
