/*
 * Trailer record that Gson fills from JSON through the serialized names and that Android can pass
 * between components as a Parcelable; toString builds a display label from the name and license.
 */
package com.renravik.drivers.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Trailer implements Parcelable {

    @SerializedName("TrailerId")
    private long id;

    @SerializedName("Name")
    private String name;

    @SerializedName("IdentificationCode")
    private String license;

    @SerializedName("CooledTrailer")
    private boolean cooledTrailer;

    @SerializedName("ExternalId")
    private String externalId;

    public Trailer() {
    }

    public Trailer(long id, String name, String license, boolean cooledTrailer, String externalId) {
        this.id = id;
        this.name = name;
        this.license = license;
        this.cooledTrailer = cooledTrailer;
        this.externalId = externalId;
    }

    @Override
    public String toString() {
        String output;
        // A license equal to the name is dropped so the label does not show the same text twice;
        // name and license both "T7" give "T7 ".
        if (license == null || license.isEmpty() || license.equalsIgnoreCase("null") || name.equalsIgnoreCase(license)) {
            output = "";
        } else {
            output = license;
        }
        // For example, name "Reefer 2" with license "AB-12-CD" gives "Reefer 2 AB-12-CD", while a
        // null license gives "Reefer 2 " with a trailing space, because the format always keeps
        // both slots.
        return String.format("%s %s", name, output);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as id, name, license, cooled flag, then external id; the Parcel
        // constructor must read them back in this same order, because a Parcel carries no field
        // names.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(license);
        dest.writeInt(cooledTrailer ? 1 : 0);
        dest.writeString(externalId);
    }

    public Trailer(Parcel parcelIn) {
        this.id = parcelIn.readLong();
        this.name = parcelIn.readString();
        this.license = parcelIn.readString();
        this.cooledTrailer = parcelIn.readByte() != 0;
        this.externalId = parcelIn.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild Trailer objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Trailer> CREATOR = new Parcelable.Creator<Trailer>() {
        public Trailer createFromParcel(Parcel in) {
            return new Trailer(in);
        }

        public Trailer[] newArray(int size) {
            return new Trailer[size];
        }
    };

    public String getExternalId() {
        return externalId;
    }

    public long getId() {
        return id;
    }

    public String getLicense() {
        return license;
    }

    public String getName() {
        return name;
    }

    public boolean isCooledTrailer() {
        return cooledTrailer;
    }

    public void setCooledTrailer(boolean cooledTrailer) {
        this.cooledTrailer = cooledTrailer;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setName(String name) {
        this.name = name;
    }
}
