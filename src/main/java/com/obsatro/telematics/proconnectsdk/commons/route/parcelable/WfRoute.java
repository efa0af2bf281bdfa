/*
 * Describes a route with its points and parameters and moves it across process boundaries as a
 * Parcel. writeToParcel writes each field through ParcelTool with a Version tag. The Parcelable
 * CREATOR wraps an incoming Parcel and hands it to the private constructor, which reads the fields
 * back in the same order.
 */
package com.obsatro.telematics.proconnectsdk.commons.route.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

import java.util.List;

public class WfRoute extends VersionableParcel {

    public enum RouteType {
        WAYPOINT,
        TRACK
    }

    public long id;
    public String number;
    public String name;
    public String description;
    public RouteType type;
    public List<WfRoutePoint> wfRoutePoints;
    public List<WfRouteParameter> wfRouteParameters;
    public boolean routeComplete;

    @Override
    public String toString() {
        return getClass().getSimpleName() + " (id = '" + id + "', number = '" + number + "', name = '" + name + "', description = '" + (description == null ? "" : description) + "', type = '" + type + "', complete = '" + routeComplete + "')";
    }

    public WfRoute(Version requestedVersion) {
        super(requestedVersion);
    }

    @Override
    public void writeToParcel(ParcelTool dest) {
        // Field order here must match the read order in the private constructor. The stream
        // carries no field names, so swapping two lines on one side misaligns every later field.
        dest.writeLong(Version.V_1_5, id);
        dest.writeString(Version.V_1_5, number);
        dest.writeString(Version.V_1_5, name);
        dest.writeOptional(Version.V_1_5, description);
        // The enum goes over the wire as its ordinal, so type must be non-null and the constants
        // must keep their order: TRACK is written as 1 and read back as values()[1].
        dest.writeInt(Version.V_1_5, type.ordinal());
        dest.writeTypedList(Version.V_1_5, wfRoutePoints);
        dest.writeOptional(Version.V_1_5, wfRouteParameters);
        dest.writeBoolean(Version.V_1_5, routeComplete);
    }

    public static final Parcelable.Creator<WfRoute> CREATOR = new Parcelable.Creator<WfRoute>() {
        @Override
        public WfRoute createFromParcel(Parcel source) {
            return new WfRoute(VersionableParcel.wrap(source));
        }

        @Override
        public WfRoute[] newArray(int size) {
            return new WfRoute[size];
        }
    };

    private WfRoute(ParcelTool tool) {
        super(tool.version);
        this.id = tool.readLong(Version.V_1_5);
        this.number = tool.readString(Version.V_1_5);
        this.name = tool.readString(Version.V_1_5);
        this.description = (String) tool.readOptional(Version.V_1_5);
        this.type = RouteType.values()[tool.readInt(Version.V_1_5)];
        this.wfRoutePoints = tool.readTypedList(Version.V_1_5, WfRoutePoint.CREATOR);
        this.wfRouteParameters = (List) tool.readOptional(Version.V_1_5);
        this.routeComplete = tool.readBoolean(Version.V_1_5);
    }
}
