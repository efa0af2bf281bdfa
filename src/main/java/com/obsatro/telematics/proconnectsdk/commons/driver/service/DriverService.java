/*
 * Lists the driver operations a service offers, each tied to the caller's identity: fetching the
 * current driver, and registering or clearing a callback for driver changes. Results come back
 * through a Callback rather than a return value.
 */
package com.obsatro.telematics.proconnectsdk.commons.driver.service;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.driver.parcelable.Driver;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

public interface DriverService {
    void getDriver(CallerIdentity callerIdentity, Callback<Driver> driverCallback);

    void setOnDriverChangedCallback(CallerIdentity callerIdentity, Callback<Driver> driverCallback);

    void removeOnDriverChangedCallback(CallerIdentity callerIdentity);
}
