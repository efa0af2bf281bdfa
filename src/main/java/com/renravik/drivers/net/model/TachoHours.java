/*
 * Holds a driver's driving, rest and time figures, filled by Gson from snake_case JSON keys
 * through @SerializedName and passed between Android components as a Parcelable. The twelve scalar
 * fields go to and from a Parcel in one fixed order, followed by a one-byte presence flag and,
 * when set, the list of TachoHoursStatistic entries, which parcel themselves through their own
 * CREATOR. writeToParcel and the Parcel constructor must stay in step: adding, removing or
 * reordering a field on only one side shifts and misreads every value after it.
 */
package com.renravik.drivers.net.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TachoHours implements Parcelable {

    /**
     * Gson matches each field to the JSON key in its annotation rather than the Java name, so
     * renaming a field is safe but changing a key string is not.
     */
    @SerializedName(value = "card")
    private String card;
    @SerializedName(value = "driver_name")
    private String driverName;
    @SerializedName(value = "date_last_calculation")
    private String dateLastCalculated;
    @SerializedName(value = "date_last_state_vehicle")
    private String dateLastStateVehicle;
    @SerializedName(value = "last_w_drive_time")
    private int lastWeeklyDriveTime;
    @SerializedName(value = "max_d_drive_time")
    private int maxDailyDriveTime;
    @SerializedName(value = "max_w_drive_time")
    private int maxWeeklyDriveTime;
    @SerializedName(value = "needed_daily_rest")
    private int neededDailyRest;
    @SerializedName(value = "needed_break_4_5_hours")
    private int neededBreak45Hours;
    @SerializedName(value = "rem_c_drive_time")
    private int remCurrentDriveTime;
    @SerializedName(value = "rem_d_drive_time")
    private int remDailyDriveTime;
    @SerializedName(value = "rem_w_drive_time")
    private int remWeeklyDriveTime;
    @SerializedName(value = "week_statistics")
    private List<TachoHoursStatistic> weekStatistics;

    /**
     * Sets every scalar field but leaves weekStatistics null, so getWeekStatistics returns null
     * until setWeekStatistics is called, and writeToParcel then writes flag 0.
     */
    public TachoHours(String card, String driverName, String dateLastCalculated, String dateLastStateVehicle, int lastWeeklyDriveTime, int maxDailyDriveTime, int maxWeeklyDriveTime, int neededDailyRest, int neededBreak45Hours, int remCurrentDriveTime, int remDailyDriveTime, int remWeeklyDriveTime) {
        this.card = card;
        this.driverName = driverName;
        this.dateLastCalculated = dateLastCalculated;
        this.dateLastStateVehicle = dateLastStateVehicle;
        this.lastWeeklyDriveTime = lastWeeklyDriveTime;
        this.maxDailyDriveTime = maxDailyDriveTime;
        this.maxWeeklyDriveTime = maxWeeklyDriveTime;
        this.neededDailyRest = neededDailyRest;
        this.neededBreak45Hours = neededBreak45Hours;
        this.remCurrentDriveTime = remCurrentDriveTime;
        this.remDailyDriveTime = remDailyDriveTime;
        this.remWeeklyDriveTime = remWeeklyDriveTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four strings then eight ints in declaration order; the flags argument i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(card);
        parcel.writeString(driverName);
        parcel.writeString(dateLastCalculated);
        parcel.writeString(dateLastStateVehicle);
        parcel.writeInt(lastWeeklyDriveTime);
        parcel.writeInt(maxDailyDriveTime);
        parcel.writeInt(maxWeeklyDriveTime);
        parcel.writeInt(neededDailyRest);
        parcel.writeInt(neededBreak45Hours);
        parcel.writeInt(remCurrentDriveTime);
        parcel.writeInt(remDailyDriveTime);
        parcel.writeInt(remWeeklyDriveTime);
        // presence flag for the statistics list
        if (weekStatistics == null) {
            // A zero byte tells the reader that no list follows, so it skips readList.
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            // writeList records the size and then each element; TachoHoursStatistic elements go
            // through their own writeToParcel.
            parcel.writeList(weekStatistics);
        }
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; CREATOR calls this when Android
     * rebuilds the object.
     */
    public TachoHours(Parcel parcel) {
        card = parcel.readString();
        driverName = parcel.readString();
        dateLastCalculated = parcel.readString();
        dateLastStateVehicle = parcel.readString();
        lastWeeklyDriveTime = parcel.readInt();
        maxDailyDriveTime = parcel.readInt();
        maxWeeklyDriveTime = parcel.readInt();
        neededDailyRest = parcel.readInt();
        neededBreak45Hours = parcel.readInt();
        remCurrentDriveTime = parcel.readInt();
        remDailyDriveTime = parcel.readInt();
        remWeeklyDriveTime = parcel.readInt();
        // Only the byte 1 means a list follows; any other value is treated as no list.
        if (parcel.readByte() == (byte) 1) {
            weekStatistics = new ArrayList<>();
            // The class loader lets readList resolve TachoHoursStatistic when rebuilding each
            // element.
            parcel.readList(weekStatistics, TachoHoursStatistic.class.getClassLoader());
        } else {
            // An absent list comes back as an empty ArrayList rather than null, so an object
            // parcelled with null weekStatistics returns an empty list from getWeekStatistics
            // after one round trip.
            weekStatistics = new ArrayList<>();
        }
    }

    /**
     * Android looks up this public static field by name to recreate TachoHours from a Parcel and
     * to allocate typed arrays.
     */
    public static final Creator<TachoHours> CREATOR = new Creator<TachoHours>() {
        @Override
        public TachoHours createFromParcel(Parcel in) {
            return new TachoHours(in);
        }

        @Override
        public TachoHours[] newArray(int size) {
            return new TachoHours[size];
        }
    };

    public String getCard() {
        return card;
    }

    public String getDateLastCalculated() {
        return dateLastCalculated;
    }

    public String getDateLastStateVehicle() {
        return dateLastStateVehicle;
    }

    public String getDriverName() {
        return driverName;
    }

    public int getLastWeeklyDriveTime() {
        return lastWeeklyDriveTime;
    }

    public int getMaxDailyDriveTime() {
        return maxDailyDriveTime;
    }

    public int getMaxWeeklyDriveTime() {
        return maxWeeklyDriveTime;
    }

    public int getNeededBreak45Hours() {
        return neededBreak45Hours;
    }

    public int getNeededDailyRest() {
        return neededDailyRest;
    }

    public int getRemCurrentDriveTime() {
        return remCurrentDriveTime;
    }

    public int getRemDailyDriveTime() {
        return remDailyDriveTime;
    }

    public int getRemWeeklyDriveTime() {
        return remWeeklyDriveTime;
    }

    /**
     * Returns the stored list itself, so changes made by callers also change this object.
     */
    public List<TachoHoursStatistic> getWeekStatistics() {
        return weekStatistics;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setDateLastCalculated(String dateLastCalculated) {
        this.dateLastCalculated = dateLastCalculated;
    }

    public void setDateLastStateVehicle(String dateLastStateVehicle) {
        this.dateLastStateVehicle = dateLastStateVehicle;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setLastWeeklyDriveTime(int lastWeeklyDriveTime) {
        this.lastWeeklyDriveTime = lastWeeklyDriveTime;
    }

    public void setMaxDailyDriveTime(int maxDailyDriveTime) {
        this.maxDailyDriveTime = maxDailyDriveTime;
    }

    public void setMaxWeeklyDriveTime(int maxWeeklyDriveTime) {
        this.maxWeeklyDriveTime = maxWeeklyDriveTime;
    }

    public void setNeededBreak45Hours(int neededBreak45Hours) {
        this.neededBreak45Hours = neededBreak45Hours;
    }

    public void setNeededDailyRest(int neededDailyRest) {
        this.neededDailyRest = neededDailyRest;
    }

    public void setRemCurrentDriveTime(int remCurrentDriveTime) {
        this.remCurrentDriveTime = remCurrentDriveTime;
    }

    public void setRemDailyDriveTime(int remDailyDriveTime) {
        this.remDailyDriveTime = remDailyDriveTime;
    }

    public void setRemWeeklyDriveTime(int remWeeklyDriveTime) {
        this.remWeeklyDriveTime = remWeeklyDriveTime;
    }

    /**
     * Stores the given reference without copying; null is accepted and parcels as flag 0.
     */
    public void setWeekStatistics(List<TachoHoursStatistic> weekStatistics) {
        this.weekStatistics = weekStatistics;
    }
}
