/*
 * Gson target for a CAN bus lookup reply, mapping nine PascalCase keys onto fields that are read
 * only through getters. The fields are not final, but no setter exists, so values come from the
 * constructor or from deserialization.
 */
package com.renravik.drivers.net.model;

import com.google.gson.annotations.SerializedName;

public class CanBusGetResponse {
    /**
     * companyId and employeeId are primitives, so absent keys leave 0, while missing string keys
     * leave null.
     */
    @SerializedName("CompanyId")
    private int companyId;
    @SerializedName("EmployeeId")
    private int employeeId;
    @SerializedName("DriverId")
    private String driverId;
    @SerializedName("DriverCardId")
    private String driverCardId;
    @SerializedName("FullName")
    private String fullName;
    /**
     * The JSON key "Kenteken" feeds the license field, so the annotation, not the field name, must
     * match the server's key.
     */
    @SerializedName("Kenteken")
    private String license;
    @SerializedName("TachoVersion")
    private String tachoVersion;
    @SerializedName("CanBusNr")
    private String canBusNumber;
    @SerializedName("DeviceId")
    private String deviceId;

    /**
     * Argument order follows the field order above, and every string is taken as given, including
     * null.
     */
    public CanBusGetResponse(int companyId, int employeeId, String driverId, String driverCardId, String fullName, String license, String tachoVersion, String canBusNumber, String deviceId) {
        this.companyId = companyId;
        this.employeeId = employeeId;
        this.driverId = driverId;
        this.driverCardId = driverCardId;
        this.fullName = fullName;
        this.license = license;
        this.tachoVersion = tachoVersion;
        this.canBusNumber = canBusNumber;
        this.deviceId = deviceId;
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

    public String getDriverCardId() {
        return driverCardId;
    }

    public String getDriverId() {
        return driverId;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLicense() {
        return license;
    }

    public String getTachoVersion() {
        return tachoVersion;
    }
}
