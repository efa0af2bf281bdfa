/*
 * Carries the total engine hours, as a double, through an Android Parcel. writeToParcel writes the
 * single double and the private ParcelTool constructor reads it back. CREATOR wraps the incoming
 * Parcel for that constructor, and newArray serves typed array allocation.
 */
package com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * Class representing a TotalEngineHours object.
 */
@SuppressWarnings("PublicField")
public final class TotalEngineHours extends VersionableParcel {

    /**
     * Engine hours [h]
     */
    public double engineHours;

    @Override
    public String toString() {
        return "TotalEngineHours (Total engine hours = " + engineHours + ")";
    }

    @Override
    public void writeToParcel(ParcelTool out) {
        out.writeDouble(Version.V_1_4, engineHours);
    }

    private TotalEngineHours(ParcelTool in) {
        super(in.version);
        engineHours = in.readDouble(Version.V_1_4);
    }

    /**
     * Android looks up this public static field by the name CREATOR when unmarshalling, so it must
     * keep that name.
     */
    public static final Parcelable.Creator<TotalEngineHours> CREATOR = new
        Creator<TotalEngineHours>() {
            @Override
            public TotalEngineHours createFromParcel(Parcel source) {
                return new TotalEngineHours(wrap(source));
            }

            @Override
            public TotalEngineHours[] newArray(int size) {
                return new TotalEngineHours[size];
            }
        };

    /**
     * Leaves engineHours at 0.0 until set, so an unset instance serializes and prints as zero
     * hours.
     */
    public TotalEngineHours(Version version) {
        super(version);
    }
}
