/*
 * Lists the kinds of data feed, each with a text label that toString returns. Most labels equal
 * the constant name; LOCATION, DRIVER_AWARENESS_MESSAGE, TRANSPORT_UPDATE_MESSAGE and
 * CLOUD_MESSAGING_TOKEN use short forms instead.
 */
package app.feed;

public enum DataFeedType {
    FMS1("FMS1"),
    FMS2("FMS2"),
    FMS3("FMS3"),
    FMS4("FMS4"),
    ETA("ETA"),
    LOCATION("LOC"),
    DRIVER_AWARENESS_MESSAGE("DAM"),
    TRANSPORT_UPDATE_MESSAGE("TUM"),
    CLOUD_MESSAGING_TOKEN("CMT"),
    WEB_FLEET_EXTERNAL_OBJECT_DATA("WEB_FLEET_EXTERNAL_OBJECT_DATA"),
    TACHO_TIMES("TACHO_TIMES"),
    EXPENSES("EXPENSES"),
    EXPENSES_FILE("EXPENSES_FILE");

    public final String label;

    DataFeedType(String label) {
        this.label = label;
    }

    /**
     * Final, so every string conversion of a constant gives its label rather than its name.
     */
    @Override
    public final String toString() {
        return label;
    }
}
