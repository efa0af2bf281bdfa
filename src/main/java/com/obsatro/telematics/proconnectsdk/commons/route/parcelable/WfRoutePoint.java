/*
 * Represents one point of a route: a GeoPosition, an optional description, an index and a waypoint
 * flag. WfRoute writes a list of these with writeTypedList and rebuilds them through this class's
 * CREATOR. Its private constructor reads the fields in the order writeToParcel writes them.
 */
package com.obsatro.telematics.proconnectsdk.commons.route.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.GeoPosition;

public class WfRoutePoint extends VersionableParcel {
    public GeoPosition position;
    public String description;
    public long index;
    public boolean isWaypoint;

    @Override
    public String toString() {
        return getClass().getSimpleName() + " (position = '" + position + "', description = '" + (description == null ? "" : description) + "', index = '" + index + "', isWaypoint = '" + isWaypoint + "')";
    }

    public WfRoutePoint(Version requestedVersion) {
        super(requestedVersion);
    }

    @Override
    public void writeToParcel(ParcelTool dest) {
        // position is written as a nested parcelable and read back with a cast to GeoPosition,
        // while description alone goes through writeOptional and may be null.
        dest.writeParcelable(Version.V_1_5, position);
        dest.writeOptional(Version.V_1_5, description);
        dest.writeLong(Version.V_1_5, index);
        dest.writeBoolean(Version.V_1_5, isWaypoint);
    }

    public static final Parcelable.Creator<WfRoutePoint> CREATOR = new Parcelable.Creator<WfRoutePoint>() {
        @Override
        public WfRoutePoint createFromParcel(Parcel source) {
            return new WfRoutePoint(VersionableParcel.wrap(source));
        }

        @Override
        public WfRoutePoint[] newArray(int size) {
            return new WfRoutePoint[size];
        }
    };

    /**
     * Reads position, description, index and isWaypoint in exactly the write order above, and the
     * superclass gets the version carried by the wrapped Parcel.
     */
    private WfRoutePoint(ParcelTool tool) {
        super(tool.version);
        this.position = (GeoPosition) tool.readParcelable(Version.V_1_5);
        this.description = (String) tool.readOptional(Version.V_1_5);
        this.index = tool.readLong(Version.V_1_5);
        this.isWaypoint = tool.readBoolean(Version.V_1_5);
    }

}
