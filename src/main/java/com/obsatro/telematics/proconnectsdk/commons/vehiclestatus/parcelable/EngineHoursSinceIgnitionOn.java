/*
 * Carries the engine hours accumulated since ignition on, as a double, through an Android Parcel.
 * The value is written and read as a single double, so writeToParcel and the private ParcelTool
 * constructor form a matched pair. CREATOR wraps the incoming Parcel and hands it to that
 * constructor, whose version becomes the object's version.
 */
package com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * Class representing an EngineHoursSinceIgnitionOn object.
 */
@SuppressWarnings("PublicField")
public final class EngineHoursSinceIgnitionOn extends VersionableParcel {

    /**
     * Engine hours since ignition on [h]
     */
    public double engineHours;

    @Override
    public String toString() {
        return "EngineHoursSinceIgnitionOn (Engine hours since ignition on = " + engineHours + ")";
    }

    @Override
    public void writeToParcel(ParcelTool out) {
        out.writeDouble(Version.V_1_4, engineHours);
    }

    private EngineHoursSinceIgnitionOn(ParcelTool in) {
        super(in.version);
        engineHours = in.readDouble(Version.V_1_4);
    }

    public static final Parcelable.Creator<EngineHoursSinceIgnitionOn> CREATOR = new
        Creator<EngineHoursSinceIgnitionOn>() {
            @Override
            public EngineHoursSinceIgnitionOn createFromParcel(Parcel source) {
                return new EngineHoursSinceIgnitionOn(wrap(source));
            }

            @Override
            public EngineHoursSinceIgnitionOn[] newArray(int size) {
                return new EngineHoursSinceIgnitionOn[size];
            }
        };

    /**
     * Leaves engineHours at 0.0 until the caller assigns it, so an unset instance serializes as
     * zero hours.
     */
    public EngineHoursSinceIgnitionOn(Version version) {
        super(version);
    }
}
