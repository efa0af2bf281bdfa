/*
 * Holds one vehicle record that Gson reads from the JSON fields named in the annotations, and
 * carries it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same fourteen values in one fixed order, so a field added to one must be added to the
 * other at the same position. The source field defaults to FLEET_CONTROL in its initializer and in
 * the no-arg constructor, and getSource substitutes FLEET_CONTROL for null, so callers of the
 * getter never receive a null source.
 */
package com.renravik.drivers.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.renravik.drivers.enums.VehicleSource;

import com.google.gson.annotations.SerializedName;

@Keep
public class Vehicle implements Parcelable {
    @SerializedName("VehicleId")
    private long vehicleId;
    @SerializedName("VehicleName")
    private String vehicleName;
    @SerializedName("EmployeeId")
    private long employeeId;
    @SerializedName("Kenteken")
    private String licensePlate;
    @SerializedName("CanBusNr")
    private String canBusNumber;
    @SerializedName("TachoVersion")
    private String tachoVersion;
    @SerializedName("CompanyId")
    private int companyId;
    @SerializedName("DeviceId")
    private String deviceId;
    @SerializedName("ExternalId")
    private String externalId;
    @SerializedName("BluetoothAddress")
    private String bluetoothAddress;
    /**
     * The initializer applies when the JSON has no Source field; the full constructor or setSource
     * can still store null here, which getSource covers.
     */
    @SerializedName("Source")
    private VehicleSource source = VehicleSource.FLEET_CONTROL;
    @SerializedName("TeltaLinLicenseID")
    private String teltaLinLicenseId;
    @SerializedName("TeltaLinToken")
    private String teltaLinToken;
    @SerializedName("TeltaLinEnvironment")
    private String teltaLinEnvironment;

    /**
     * Returns the stored source, or FLEET_CONTROL when it is null; writeToParcel goes through this
     * getter, so a null source is written as FLEET_CONTROL's value.
     */
    public VehicleSource getSource() {
        return source == null ? VehicleSource.FLEET_CONTROL : source;
    }

    @Override
    public String toString() {
        // WEB_FLEET vehicles display only the license plate field, returned as is with no name in
        // front.
        if (source == VehicleSource.WEB_FLEET) {
            return licensePlate;
        }

        String lp;
        // The plate is dropped when it is null, empty, the literal text "null" in any case, or
        // equal to the vehicle name ignoring case, so the name is not shown twice.
        if (licensePlate == null || licensePlate.isEmpty() || licensePlate.equalsIgnoreCase("null") || vehicleName.equalsIgnoreCase(licensePlate)) {
            lp = "";
        } else
            lp = licensePlate;

        // Example: name "Truck 7" and plate "AB-12" give "Truck 7 AB-12"; with a dropped plate the
        // result is "Truck 7 " with a trailing space, since the format always inserts the
        // separator.
        return String.format("%s %s", vehicleName, lp);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Vehicle(Parcel); values are read back by
        // position, so any mismatch shifts every later value.
        dest.writeLong(vehicleId);
        dest.writeString(vehicleName);
        dest.writeLong(employeeId);
        dest.writeString(licensePlate);
        dest.writeString(canBusNumber);
        dest.writeString(tachoVersion);
        dest.writeInt(companyId);
        dest.writeString(deviceId);
        dest.writeString(externalId);
        dest.writeString(bluetoothAddress);
        // The source travels as its int value and is turned back into an enum by
        // VehicleSource.parse on read.
        dest.writeInt(getSource().getValue());
        dest.writeString(teltaLinLicenseId);
        dest.writeString(teltaLinToken);
        dest.writeString(teltaLinEnvironment);
    }

    /**
     * Android uses this creator to rebuild a Vehicle from a parcel and to allocate typed arrays,
     * whose slots start as null.
     */
    public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {
        public Vehicle createFromParcel(Parcel src) {
            return new Vehicle(src);
        }

        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    public Vehicle() {
        source = VehicleSource.FLEET_CONTROL;
    }

    /**
     * Stores each argument as given; unlike the other constructors, this one does not default
     * source, so a null passed in stays in the field and only getSource masks it.
     */
    public Vehicle(long vehicleId,
                   String vehicleName,
                   long employeeId,
                   String licensePlate,
                   String canBusNumber,
                   String tachoVersion,
                   int companyId,
                   String deviceId,
                   String externalId,
                   String bluetoothAddress,
                   VehicleSource source,
                   String teltaLinLicenseId,
                   String teltaLinToken,
                   String teltaLinEnvironment) {
        this.vehicleId = vehicleId;
        this.vehicleName = vehicleName;
        this.employeeId = employeeId;
        this.licensePlate = licensePlate;
        this.canBusNumber = canBusNumber;
        this.tachoVersion = tachoVersion;
        this.companyId = companyId;
        this.deviceId = deviceId;
        this.externalId = externalId;
        this.bluetoothAddress = bluetoothAddress;
        this.source = source;
        this.teltaLinLicenseId = teltaLinLicenseId;
        this.teltaLinToken = teltaLinToken;
        this.teltaLinEnvironment = teltaLinEnvironment;
    }

    /**
     * Reads the fourteen values in exactly the order writeToParcel writes them; the early
     * FLEET_CONTROL default is replaced by the parsed source further down.
     */
    public Vehicle(Parcel src) {
        source = VehicleSource.FLEET_CONTROL;
        vehicleId = src.readLong();
        vehicleName = src.readString();
        employeeId = src.readLong();
        licensePlate = src.readString();
        canBusNumber = src.readString();
        tachoVersion = src.readString();
        companyId = src.readInt();
        deviceId = src.readString();
        externalId = src.readString();
        bluetoothAddress = src.readString();
        source = VehicleSource.parse(src.readInt());
        teltaLinLicenseId = src.readString();
        teltaLinToken = src.readString();
        teltaLinEnvironment = src.readString();
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public String getCanBusNumber() {
        return canBusNumber;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getTeltaLinEnvironment() {
        return teltaLinEnvironment;
    }

    public String getTeltaLinLicenseId() {
        return teltaLinLicenseId;
    }

    public String getTeltaLinToken() {
        return teltaLinToken;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getTachoVersion() {
        return tachoVersion;
    }

    public long getVehicleId() {
        return vehicleId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public void setCanBusNumber(String canBusNumber) {
        this.canBusNumber = canBusNumber;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setTeltaLinEnvironment(String teltaLinEnvironment) {
        this.teltaLinEnvironment = teltaLinEnvironment;
    }

    public void setTeltaLinLicenseId(String teltaLinLicenseId) {
        this.teltaLinLicenseId = teltaLinLicenseId;
    }

    public void setTeltaLinToken(String teltaLinToken) {
        this.teltaLinToken = teltaLinToken;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    /**
     * Accepts null; getSource then reports FLEET_CONTROL and toString treats the vehicle as not
     * WEB_FLEET.
     */
    public void setSource(VehicleSource source) {
        this.source = source;
    }

    public void setTachoVersion(String tachoVersion) {
        this.tachoVersion = tachoVersion;
    }

    public void setVehicleId(long vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * The name is the first part of toString output for vehicles that are not WEB_FLEET.
     */
    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }
}
