/*
 * Converts three kinds of value to and from JSON strings for Gson, chosen by the kind fixed at
 * construction: DataFeedType constants as their label, Joda DateTime values as ISO-8601 text, and
 * Android Location values as "lat,lng" text. serialize and deserialize switch on the same kind, so
 * an instance must be paired with the type its kind expects, or the casts in serialize fail.
 * Deserializing a location string without a comma, or with numbers that do not parse, returns null
 * instead of throwing.
 */
package app.feed;

import android.location.Location;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import java.lang.reflect.Type;


public final class MultiTypeAdapter implements JsonSerializer<Object>, JsonDeserializer<Object> {

    // 0 = DataFeedType, 1 = Timestamp, any other value = Location ("lat,lng")
    public final int kind;

    public MultiTypeAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        switch (this.kind) {
            // Matches the string against each constant's label, then its name; valueOf throws for
            // anything else.
            case 0: return feedTypeFromLabel(element.getAsString());
            // withOffsetParsed keeps the offset written in the text, so a value sent with +02:00
            // comes back at +02:00 rather than being moved to the device zone.
            case 1: return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(element.getAsString());
            default:
                String value = element.getAsString();
                Location location = null;
                if (value.contains(",")) {
                    // "52.1,4.3" splits into two parts; "52.1," drops its trailing empty part, so
                    // reading parts[1] throws and the catch leaves location null.
                    String[] parts = value.split(",");
                    try {
                        // location is assigned only after both coordinates parse, so a failure on
                        // the longitude cannot leak a half-filled Location.
                        Location location2 = new Location("location");
                        location2.setLatitude(Double.parseDouble(parts[0]));
                        location2.setLongitude(Double.parseDouble(parts[1]));
                        location = location2;
                    } catch (Exception unused) {
                    }
                }
                return location;
        }
    }

    @Override
    public final JsonElement serialize(Object value, Type type, JsonSerializationContext context) {
        switch (this.kind) {
            // Writes the label through toString(), which deserialize matches back to its constant.
            case 0: return JsonParser.parseString(((DataFeedType) value).toString());
            case 1: return new JsonPrimitive(ISODateTimeFormat.dateTime().print((DateTime) value));
            default:
                Location location = (Location) value;
                // Uses Double's string form, so latitude 52.1 and longitude 4.3 give "52.1,4.3",
                // which the default branch of deserialize reads back.
                return new JsonPrimitive(location.getLatitude() + "," + location.getLongitude());
        }
    }

    /**
     * Tries labels first, so "LOC" finds LOCATION; "LOCATION" matches no label and is then found
     * by valueOf.
     */
    private static DataFeedType feedTypeFromLabel(String label) {
        for (DataFeedType feedType : DataFeedType.values()) {
            if (feedType.toString().equals(label)) {
                return feedType;
            }
        }
        // Reached only when no label matched; a string that is neither a label nor a constant name
        // makes valueOf throw IllegalArgumentException.
        return DataFeedType.valueOf(label);
    }
}
