/*
 * Describes one employee, who can be carried three ways: Java serialization, Android parcels, and
 * JSON through the SerializedName keys. The Parcel constructor and writeToParcel must stay in
 * step, handling code, id, name, driverCardId, email, deviceId, weeklyWorkHour, type and then the
 * activities flag. A non-empty device id marks the employee as logged in.
 */
package com.renravik.drivers.model;

import android.text.TextUtils;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;



import com.google.gson.annotations.SerializedName;

/**
 * Kept from shrinking because it is serialized both through Serializable and through SerializedName
 * field names.
 */
@Keep
public class Employee implements Serializable, Parcelable {

    public static final String PLACEHOLDER_CODE = "SELECT";

    /**
     * Used by Android to rebuild Employee objects and arrays from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<Employee> CREATOR = new Creator<Employee>() {
        @Override
        public Employee createFromParcel(Parcel in) {
            return new Employee(in);
        }

        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };

    @SerializedName("EmployeeCode")
    private String code;
    @SerializedName("DeviceId")
    private String deviceId;
    @SerializedName("DriverCardId")
    private String driverCardId;
    @SerializedName("Email")
    private String email;
    @SerializedName("EmployeeId")
    private String id;
    @SerializedName("EmployeeName")
    private String name;
    @SerializedName("Type")
    private String type;
    @SerializedName("WeeklyWorkHour")
    private int weeklyWorkHour;
    @SerializedName("EnableActivities")
    private boolean enableActivities;

    /**
     * Parameter order differs from field order: type comes after weeklyWorkHour and before
     * enableActivities.
     */
    public Employee(String code, String id, String name, String driverCardId, String email, String deviceId, int weeklyWorkHour, String type, boolean enableActivities) {
        this.code = code;
        this.id = id;
        this.name = name;
        this.driverCardId = driverCardId;
        this.email = email;
        this.deviceId = deviceId;
        this.weeklyWorkHour = weeklyWorkHour;
        this.enableActivities = enableActivities;
        this.type = type;
    }

    /**
     * Order must match writeToParcel field by field; the flag reads back as true for any non-zero
     * value, so a written 1 gives true.
     */
    public Employee(Parcel in) {
        code = in.readString();
        id = in.readString();
        name = in.readString();
        driverCardId = in.readString();
        email = in.readString();
        deviceId = in.readString();
        weeklyWorkHour = in.readInt();
        type = in.readString();
        enableActivities = in.readByte() != 0;
    }

    /**
     * Sets only code and id. The long becomes its decimal text, e.g. 42 becomes "42", and every
     * other field keeps its default of null, 0 or false.
     */
    public Employee(long id, String code) {
        this.code = code;
        this.id = String.valueOf(id);
    }

    public boolean isLoggedIn() {
        // TextUtils.isEmpty covers both null and "", so an employee built with the (long, String)
        // constructor reports false until setDeviceId gets a non-empty value.
        return !TextUtils.isEmpty(deviceId);
    }

    public String getCode() {
        return code;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDriverCardId() {
        return driverCardId;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getWeeklyWorkHour() {
        return weeklyWorkHour;
    }

    public boolean isEnableActivities() {
        return enableActivities;
    }

    @Override
    public String toString() {
        // Returns name alone, which is null for an employee made with the (long, String)
        // constructor.
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDriverCardId(String driverCardId) {
        this.driverCardId = driverCardId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnableActivities(boolean enableActivities) {
        this.enableActivities = enableActivities;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeeklyWorkHour(int weeklyWorkHour) {
        this.weeklyWorkHour = weeklyWorkHour;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(driverCardId);
        dest.writeString(email);
        dest.writeString(deviceId);
        dest.writeInt(weeklyWorkHour);
        dest.writeString(type);
        // The flag is written as 1 or 0.
        dest.writeInt(enableActivities ? 1 : 0);
    }
}
