package com.obsatro.telematics.proconnectsdk.commons.driver.service;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.InitializableClient;
import com.obsatro.telematics.proconnectsdk.commons.driver.parcelable.Driver;

/**
 * Client-side view of the driver service; getDriver returns the driver directly rather than
 * through a callback.
 */
public interface DriverClient extends InitializableClient {

    /**
     * Sets a callback that will be called once the current driver has changed.
     *
     * @param callback The callback to invoke
     */
    void setOnDriverChangedCallback(Callback<Driver> callback);

    /**
     * Removes any previously added callback.
     */
    void removeOnDriverChangedCallback();

    /**
     * Returns the current driver.
     *
     * @return The current driver
     */
    Driver getDriver();

}
