package com.renravik.drivers.net.model;

import ze.b_2;

/**
 * Reply describing the driver and vehicle bound to a CAN bus unit. The server keys are
 * capitalized, so they must match exactly, not the Java field names.
 */
public class CanBusGetResponse {
    @b_2("CompanyId")
    private int companyId;
    @b_2("EmployeeId")
    private int employeeId;
    @b_2("DriverId")
    private String driverId;
    @b_2("DriverCardId")
    private String driverCardId;
    @b_2("FullName")
    private String fullName;
    /**
     * The server key is "Kenteken" while the Java field is license; changing the annotation breaks
     * parsing of this value.
     */
    @b_2("Kenteken")
    private String license;
    @b_2("TachoVersion")
    private String tachoVersion;
    @b_2("CanBusNr")
    private String canBusNumber;
    @b_2("DeviceId")
    private String deviceId;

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
