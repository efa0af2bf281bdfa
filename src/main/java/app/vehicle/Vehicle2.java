/*
 * Describes one vehicle report as a lite protobuf message. It holds an id, creation and device
 * timestamps, a GeoReference2 position, speed and heading Measurements, a lifecycle code and a GPS
 * quality figure. Static setters write each field straight into a given message. An int-keyed
 * callback gives the runtime the field layout, new instances, a VehicleBuilder and a lazily built
 * shared parser.
 */
package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;
import com.google.protobuf.Timestamp;
import com.google.protobuf.c0_2;

public final class Vehicle2 extends GeneratedMessageLite {
    public static final int CREATION_DATE_FIELD_NUMBER = 2;
    public static final int DEVICE_DATE_FIELD_NUMBER = 7;
    private static final Vehicle2 DEFAULT_INSTANCE;
    public static final int GEO_REFERENCE_FIELD_NUMBER = 3;
    public static final int GPS_QUALITY_FIELD_NUMBER = 8;
    public static final int HEADING_FIELD_NUMBER = 5;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int LIFECYCLE_FIELD_NUMBER = 6;
    private static volatile Parser PARSER = null;
    public static final int SPEED_FIELD_NUMBER = 4;
    /**
     * The object fields start as null until a setter stores the object it is given.
     */
    private Timestamp creationDate_;
    private Timestamp deviceDate_;
    private GeoReference2 geoReference_;
    private float gpsQuality_;
    private Measurement heading_;
    private String id_ = "";
    private int lifecycle_;
    private Measurement speed_;

    static {
        Vehicle2 vehicle2 = new Vehicle2();
        DEFAULT_INSTANCE = vehicle2;
        GeneratedMessageLite.k(Vehicle2.class, vehicle2);
    }

    /**
     * getClass() throws NullPointerException on a null message before the write. Only the message
     * is checked this way; the id is stored as passed.
     */
    public static void setId(Vehicle2 vehicle2, String id) {
        vehicle2.getClass();
        vehicle2.id_ = id;
    }

    public static void setCreationDate(Vehicle2 vehicle2, Timestamp creationDate) {
        vehicle2.getClass();
        vehicle2.creationDate_ = creationDate;
    }

    public static void setGeoReference(Vehicle2 vehicle2, GeoReference2 geoReference) {
        vehicle2.getClass();
        vehicle2.geoReference_ = geoReference;
    }

    public static void setSpeed(Vehicle2 vehicle2, Measurement speed) {
        vehicle2.getClass();
        vehicle2.speed_ = speed;
    }

    public static void setHeading(Vehicle2 vehicle2, Measurement heading) {
        vehicle2.getClass();
        vehicle2.heading_ = heading;
    }

    /**
     * The lifecycle can only be set to FetchBlocksRequest.ACTUAL here; the stored int comes from
     * that constant's a() method.
     */
    public static void setLifecycleActual(Vehicle2 vehicle2) {
        FetchBlocksRequest lifecycle = FetchBlocksRequest.ACTUAL;
        vehicle2.getClass();
        vehicle2.lifecycle_ = lifecycle.a();
    }

    public static void setDeviceDate(Vehicle2 vehicle2, Timestamp deviceDate) {
        vehicle2.getClass();
        vehicle2.deviceDate_ = deviceDate;
    }

    /**
     * This setter has no getClass() call. Writing a float field on a null message throws
     * NullPointerException anyway.
     */
    public static void setGpsQuality(Vehicle2 vehicle2, float gpsQuality) {
        vehicle2.gpsQuality_ = gpsQuality;
    }

    public static Vehicle2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The cast needs the returned object to be a VehicleBuilder, or it throws ClassCastException.
     */
    public static VehicleBuilder newBuilder() {
        return (VehicleBuilder) DEFAULT_INSTANCE.e();
    }

    // Protobuf runtime callback; the argument selects the requested operation.
    @Override
    public final Object f(int method) {
        if (method == 0) {
            throw null;
        }
        // The one-based argument is shifted down, so method 1 selects operation 0 and method 7 the
        // parser. Any other value except 0 falls through to UnsupportedOperationException.
        int operation = method - 1;
        if (operation == 0) {
            return (byte) 1;
        }
        if (operation == 1) {
            return null;
        }
        if (operation == 2) {
            // Names run in field-number order, from id_ as 1 to gpsQuality_ as 8. Keep this order
            // in step with the *_FIELD_NUMBER constants above.
            Object[] objects = {"id_", "creationDate_", "geoReference_", "speed_", "heading_", "lifecycle_", "deviceDate_", "gpsQuality_"};
            Vehicle2 vehicle2 = DEFAULT_INSTANCE;
            return new RawMessageInfo(vehicle2, "", objects);
        } else if (operation == 3) {
            return new Vehicle2();
        } else {
            if (operation == 4) {
                return new VehicleBuilder(DEFAULT_INSTANCE);
            }
            if (operation == 5) {
                return DEFAULT_INSTANCE;
            }
            if (operation != 6) {
                throw new UnsupportedOperationException();
            }
            // The parser is created lazily. Reading the volatile field lets later calls skip the
            // lock, and the recheck inside the class lock makes sure only one thread creates and
            // publishes the parser.
            Parser parser = PARSER;
            if (parser == null) {
                synchronized (Vehicle2.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new c0_2(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
            }
            return parser;
        }
    }

    public final float getGpsQuality() {
        return this.gpsQuality_;
    }
}
