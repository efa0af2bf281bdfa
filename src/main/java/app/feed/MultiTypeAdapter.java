package app.feed;

import android.location.Location;

import app.dates.DateFormats2;
import app.json.JsonStringParser;
import app.time.Timestamp;

import java.lang.reflect.Type;

import ye.p_2;
import ye.q_2;
import ye.r_2;
import ye.u_2;
import ye.v_2;
import ye.w_2;

/**
 * One adapter class serves three value kinds, chosen by the kind passed to the constructor.
 */
public final class MultiTypeAdapter implements w_2, q_2 {

    // 0 = DataFeedType, 1 = Timestamp, any other value = Location ("lat,lng")
    public final int kind;

    public MultiTypeAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object deserialize(r_2 element, Type type, p_2 context) {
        switch (this.kind) {
            // Relies on element.toString() matching a constant name exactly; valueOf throws for
            // anything else.
            case 0: return DataFeedType.valueOf(element.toString());
            case 1: return DateFormats2.DEFAULT.parse(element.y());
            default:
                String value = element.y();
                Location location = null;
                // Input without a comma yields null rather than an exception.
                if (value.contains(",")) {
                    String[] strArrSplit = value.split(",");
                    // A non-numeric part or a missing longitude makes this fall through and return
                    // null, so "52.1," gives no location.
                    try {
                        Location location2 = new Location("location");
                        location2.setLatitude(Double.parseDouble(strArrSplit[0]));
                        location2.setLongitude(Double.parseDouble(strArrSplit[1]));
                        location = location2;
                    } catch (Exception unused) {
                    }
                }
                return location;
        }
    }

    @Override
    public final r_2 serialize(Object obj, Type type, v_2 context) {
        switch (this.kind) {
            // Writes the label through toString(), which deserialize's valueOf does not accept for
            // constants whose label differs from their name.
            case 0: return JsonStringParser.parse(((DataFeedType) obj).toString());
            case 1: return new u_2(DateFormats2.DEFAULT.format((Timestamp) obj));
            default:
                Location location = (Location) obj;
                // Produces "lat,lng", for example "52.1,5.3", the same shape deserialize splits on
                // the first comma.
                return new u_2(location.getLatitude() + "," + location.getLongitude());
        }
    }
}
