/*
 * Carries the seconds elapsed since engine start, and a timestamp for that reading, through an
 * Android Parcel. writeToParcel writes the two longs in field order, and the private ParcelTool
 * constructor reads them back in the same order. Because both fields have the same type, swapping
 * the order on either side would silently exchange the values. CREATOR wraps an incoming Parcel
 * and passes it to that constructor.
 */
package com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * Class representing a TimeSinceEngineStart object.
 */
@SuppressWarnings({ "PublicField" })
public final class TimeSinceEngineStart extends VersionableParcel {

    /**
     * Time since engine start [s]
     */
    public long timeSinceEngineStartS;

    /**
     * Time stamp of the time since engine start
     */
    public long timeSinceEngineStartTimestamp;

    @Override
    public String toString() {
        return
            "TimeSinceEngineStart (Time since engine start in seconds = " + timeSinceEngineStartS
                + "', timeSinceEngineStartTimestamp = '" + timeSinceEngineStartTimestamp + "')";
    }

    @Override
    public void writeToParcel(ParcelTool out) {
        out.writeLong(Version.V_1_4, timeSinceEngineStartS);
        out.writeLong(Version.V_1_4, timeSinceEngineStartTimestamp);
    }

    private TimeSinceEngineStart(ParcelTool in) {
        super(in.version);
        timeSinceEngineStartS = in.readLong(Version.V_1_4);
        timeSinceEngineStartTimestamp = in.readLong(Version.V_1_4);
    }

    /**
     * Parcelable creator
     */
    public static final Creator<TimeSinceEngineStart> CREATOR = new
        Creator<TimeSinceEngineStart>() {
            @Override
            public TimeSinceEngineStart createFromParcel(Parcel source) {
                // wrap turns the platform Parcel into the ParcelTool that the constructor reads
                // from.
                return new TimeSinceEngineStart(wrap(source));
            }

            @Override
            public TimeSinceEngineStart[] newArray(int size) {
                return new TimeSinceEngineStart[size];
            }
        };

    // Both longs stay 0 until assigned, so an unfilled instance serializes as two zeros.
    public TimeSinceEngineStart(Version version) {
        super(version);
    }
}
