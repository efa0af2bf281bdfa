/*
 * Holds a latitude and a longitude as plain ints and carries them across a Parcel. CREATOR wraps
 * an incoming Parcel and hands it to the private constructor, which reads both ints in the order
 * writeToParcel writes them. equals and hashCode look only at the two coordinates.
 */
package com.obsatro.telematics.proconnectsdk.commons.parcelable;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * A geolocation of interest.
 */
public class GeoPosition extends VersionableParcel {

    /** The latitude. */
    final public int latitude;

    /** The longitude. */
    final public int longitude;

    /**
     * Constructor for GeoPosition.
     *
     * @param version   version of this parcel.
     * @param latitude  latitude
     * @param longitude longitude
     */
    public GeoPosition(Version version, int latitude, int longitude) {
        // Neither coordinate is range-checked, so any int value is stored as given.
        super(version);

        this.latitude = latitude;
        this.longitude = longitude;
    }

    @SuppressWarnings("unused")
    @SuppressLint("ParcelClassLoader")
    public static final Parcelable.Creator<GeoPosition> CREATOR = new Parcelable.Creator<GeoPosition>() {
        @Override
        public GeoPosition createFromParcel(Parcel in) {
            return new GeoPosition(wrap(in));
        }

        @Override
        public GeoPosition[] newArray(int size) {
            return new GeoPosition[size];
        }
    };

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // The classes must match exactly, so an instance of a subclass never equals a GeoPosition,
        // even with the same coordinates.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final GeoPosition other = (GeoPosition) obj;
        if (this.latitude != other.latitude) {
            return false;
        }

        if (this.longitude != other.longitude) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Example: latitude 1 and longitude 2 give 31 + 1 = 32, then 31 * 32 + 2 = 994. Large
        // values wrap on int overflow, and the hash still stays consistent with equals.
        int result = prime + this.latitude;
        return prime * result + this.longitude;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append(this.getClass().getSimpleName());
        result.append(" (");
        result.append("lat = '").append(this.latitude).append("', ");
        result.append("lon = '").append(this.longitude).append("')");

        return result.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(ParcelTool out) {
        // Latitude is written before longitude, both under Version.V_1_0. The private constructor
        // reads them in this same order and with the same version.
        out.writeInt(Version.V_1_0, this.latitude);
        out.writeInt(Version.V_1_0, this.longitude);
    }

    private GeoPosition(ParcelTool in) {
        super(in.version);

        this.latitude = in.readInt(Version.V_1_0);
        this.longitude = in.readInt(Version.V_1_0);
    }
}
