/*
 * Holds one immutable name/value string pair of a route and parcels it with the same ParcelTool
 * scheme as WfRoute, which carries a list of these as an optional field.
 */
package com.obsatro.telematics.proconnectsdk.commons.route.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public class WfRouteParameter extends VersionableParcel {
    public final String name;
    public final String value;

    @Override
    public String toString() {
        return getClass().getSimpleName() + " (name = '" + name + "', value = '" + value + "')";
    }

    public WfRouteParameter(Version requestedVersion, String name, String value) {
        super(requestedVersion);
        this.name = name;
        this.value = value;
    }

    @Override
    public void writeToParcel(ParcelTool dest) {
        // Both values use writeString rather than writeOptional, and the private constructor reads
        // name and then value in this same order.
        dest.writeString(Version.V_1_5, name);
        dest.writeString(Version.V_1_5, value);
    }

    public static final Parcelable.Creator<WfRouteParameter> CREATOR = new Parcelable.Creator<WfRouteParameter>() {
        @Override
        public WfRouteParameter createFromParcel(Parcel source) {
            return new WfRouteParameter(VersionableParcel.wrap(source));
        }

        @Override
        public WfRouteParameter[] newArray(int size) {
            return new WfRouteParameter[size];
        }
    };

    /**
     * Only CREATOR reaches this constructor, so the version comes from the wrapped Parcel rather
     * than from a caller. Both fields are final and are set only here.
     */
    private WfRouteParameter(ParcelTool tool) {
        super(tool.version);
        this.name = tool.readString(Version.V_1_5);
        this.value = tool.readString(Version.V_1_5);
    }
}
