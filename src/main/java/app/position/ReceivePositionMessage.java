/*
 * Builds the JSON envelope for a ReceivePosition message: top-level Version and Type, a Routing
 * object with the sender's mobile id and current send time, and a Position object.
 */
package app.position;

import com.renravik.drivers.activity.DashboardHost;
import com.renravik.drivers.util.AppPreferences;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import org.json.JSONException;
import org.json.JSONObject;

import org.joda.time.DateTime;

public abstract class ReceivePositionMessage {

    public final static DateTimeFormatter timestampFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZZ");;

    public static JSONObject buildReceivePosition(DashboardHost dashboardHost) throws JSONException {
        JSONObject message = new JSONObject();
        JSONObject routing = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject position = new JSONObject();

        message.put("Version", "1.1.0");
        message.put("Type", "ReceivePosition");

        routing.put("SenderId", AppPreferences.getMobileIdNumber(dashboardHost));
        // The send time is the current time in the default zone, with seven fractional-second
        // digits and a colon-separated offset.
        routing.put("SendTime", new DateTime().toString(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZZ")));
        // Routing is filled before being attached as a nested object under its key.
        message.put("Routing", routing);
        message.put("Position", position);

        return message;
    }
}
