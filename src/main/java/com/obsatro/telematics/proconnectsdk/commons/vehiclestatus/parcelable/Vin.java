/*
 * Carries the vehicle identification number, as a String, through an Android Parcel. writeToParcel
 * writes the string and the private ParcelTool constructor reads it back. CREATOR wraps the
 * incoming Parcel and calls that constructor.
 */
package com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * Class representing a Vin object.
 */
@SuppressWarnings("PublicField")
public final class Vin extends VersionableParcel {

    /**
     * VIN
     */
    public String vin;

    @Override
    public String toString() {
        return "Vin (VIN = '" + vin + "')";
    }

    @Override
    public void writeToParcel(ParcelTool out) {
        out.writeString(Version.V_1_4, vin);
    }

    private Vin(ParcelTool in) {
        super(in.version);
        vin = in.readString(Version.V_1_4);
    }

    public static final Parcelable.Creator<Vin> CREATOR = new Creator<Vin>() {
        @Override
        public Vin createFromParcel(Parcel source) {
            return new Vin(wrap(source));
        }

        @Override
        public Vin[] newArray(int size) {
            return new Vin[size];
        }
    };

    /**
     * vin is null until assigned, and toString then prints it as 'null' inside the quotes.
     */
    public Vin(Version version) {
        super(version);
    }
}
