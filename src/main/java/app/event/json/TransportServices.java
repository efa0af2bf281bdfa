/*
 * Pairs a FleetTripsApi, held in the field named cache, with a DeviceDataApi, held in client. Both
 * are set once in the constructor, and the static instance starts null.
 */
package app.event.json;

import app.bootstrap.AppComponents;
import app.fleet.DeviceDataApi;
import app.fleet.FleetTripsApi;

public final class TransportServices {

    public static final Object jsonFactory = new Object();
    public static TransportServices instance;
    public final FleetTripsApi cache;
    public final DeviceDataApi client;

    public TransportServices(FleetTripsApi tripsApi, DeviceDataApi deviceDataApi) {
        cache = tripsApi;
        client = deviceDataApi;
    }
}
