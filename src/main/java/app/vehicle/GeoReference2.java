/*
 * Holds one geographic reference in a lite protobuf message: latitude, longitude and a type code.
 * Static setters write these fields straight into a given message. An int-keyed callback gives the
 * protobuf runtime the field layout, new instances, a GeoReferenceBuilder and one shared parser.
 */
package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;
import com.google.protobuf.c0_2;

public final class GeoReference2 extends GeneratedMessageLite {
    private static final GeoReference2 DEFAULT_INSTANCE;
    public static final int LAT_FIELD_NUMBER = 1;
    public static final int LON_FIELD_NUMBER = 2;
    private static volatile Parser PARSER = null;
    public static final int TYPE_FIELD_NUMBER = 3;
    /**
     * Latitude and longitude are stored as given; the setters apply no range check.
     */
    private double lat_;
    private double lon_;
    private int type_;

    static {
        GeoReference2 geoReference2 = new GeoReference2();
        DEFAULT_INSTANCE = geoReference2;
        GeneratedMessageLite.k(GeoReference2.class, geoReference2);
    }

    public static void setLat(GeoReference2 geoReference2, double lat) {
        geoReference2.lat_ = lat;
    }

    public static void setLon(GeoReference2 geoReference2, double lon) {
        geoReference2.lon_ = lon;
    }

    /**
     * Only the LAT_LON_POINT_GEO_REFERENCE type can be set here. The getClass() call makes a null
     * message fail with NullPointerException before anything is written.
     */
    public static void setTypeLatLonPointGeo(GeoReference2 geoReference2) {
        GeoReferenceType type = GeoReferenceType.LAT_LON_POINT_GEO_REFERENCE;
        geoReference2.getClass();
        geoReference2.type_ = type.a();
    }

    public static GeoReferenceBuilder newBuilder() {
        // The cast needs the returned object to be a GeoReferenceBuilder, or it throws
        // ClassCastException.
        return (GeoReferenceBuilder) DEFAULT_INSTANCE.e();
    }

    // Protobuf runtime callback; the argument selects the requested operation.
    @Override
    public final Object f(int method) {
        if (method == 0) {
            throw null;
        }
        // The argument is one above the operation, so method 3 selects the layout branch and
        // method 7 the parser branch.
        int operation = method - 1;
        if (operation == 0) {
            return (byte) 1;
        }
        if (operation == 1) {
            return null;
        }
        if (operation == 2) {
            // Names run in field-number order, lat_ for 1, lon_ for 2 and type_ for 3, in step
            // with the constants above.
            Object[] objects = {"lat_", "lon_", "type_"};
            GeoReference2 geoReference2 = DEFAULT_INSTANCE;
            return new RawMessageInfo(geoReference2, "", objects);
        } else if (operation == 3) {
            return new GeoReference2();
        } else {
            if (operation == 4) {
                return new GeoReferenceBuilder(DEFAULT_INSTANCE);
            }
            if (operation == 5) {
                return DEFAULT_INSTANCE;
            }
            if (operation != 6) {
                throw new UnsupportedOperationException();
            }
            // The volatile read lets later calls skip the lock, and the second read under the
            // class lock keeps two threads from each creating a parser.
            Parser parser = PARSER;
            if (parser == null) {
                synchronized (GeoReference2.class) {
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
}
