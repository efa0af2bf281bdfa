package app.centric;

import com.renravik.drivers.util.JsonObjectBuilder;

import el.x_2;

import gj.Function1;

import app.collections.k_2;

import qj.OptionsReader;

import vi.Unit;

import zk.b_2;

public final class TimestampedLocationBuilder extends k_2 implements Function1 {


    public final b_2 timestamp;

    public final double latitude;

    public final double longitude;

    public TimestampedLocationBuilder(b_2 timestamp, double latitude, double longitude) {
        super(1);
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Object invoke(Object receiver) {
        JsonObjectBuilder builder = (JsonObjectBuilder) receiver;
        // The timestamp is formatted as a string, and the coordinates are nested under "location"
        // as an object of Latitude and Longitude.
        String timeStamp = x_2.E.e(this.timestamp);
        builder.addString("TimeStamp", timeStamp);
        String location = "location";
        builder.addElement(location, OptionsReader.jsonObject(new LocationPayloadBuilder(this.latitude, this.longitude)));

        return Unit.INSTANCE;
    }
}
