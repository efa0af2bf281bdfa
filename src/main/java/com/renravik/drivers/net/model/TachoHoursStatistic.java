/*
 * Holds one dated entry of drive, rest and work figures, read by Gson from JSON keys of the same
 * names and parcelled as one string followed by three ints. No setters exist, so outside code
 * cannot change an entry after it is built.
 */
package com.renravik.drivers.net.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TachoHoursStatistic implements Parcelable {

    @SerializedName(value = "date")
    private String date;
    @SerializedName(value = "drive")
    private int drive;
    @SerializedName(value = "rest")
    private int rest;
    @SerializedName(value = "work")
    private int work;

    public TachoHoursStatistic(String date, int drive, int rest, int work) {
        this.date = date;
        this.drive = drive;
        this.rest = rest;
        this.work = work;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here must match the Parcel constructor exactly; TachoHours writes these entries inside
     * its statistics list.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(date);
        parcel.writeInt(drive);
        parcel.writeInt(rest);
        parcel.writeInt(work);
    }

    public TachoHoursStatistic(Parcel parcel) {
        date = parcel.readString();
        drive = parcel.readInt();
        rest = parcel.readInt();
        work = parcel.readInt();
    }

    /**
     * TachoHours reaches this through readList and the class loader it passes, so this field must
     * stay public and static.
     */
    public static final Creator<TachoHoursStatistic> CREATOR = new Creator<TachoHoursStatistic>() {
        @Override
        public TachoHoursStatistic createFromParcel(Parcel in) {
            return new TachoHoursStatistic(in);
        }

        @Override
        public TachoHoursStatistic[] newArray(int size) {
            return new TachoHoursStatistic[size];
        }
    };

    public String getDate() {
        return date;
    }

    public int getDrive() {
        return drive;
    }

    public int getRest() {
        return rest;
    }

    public int getWork() {
        return work;
    }
}
