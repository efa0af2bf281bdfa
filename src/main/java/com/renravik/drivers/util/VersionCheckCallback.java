/*
 * Callback that receives a version check outcome: the current and reported versions, a
 * force-upgrade flag and the full response.
 */
package com.renravik.drivers.util;

import com.renravik.drivers.net.model.CheckVersionResponse;

public interface VersionCheckCallback {
    void onVersionResult(String currentVersion, String version, boolean forceUpgrade, CheckVersionResponse data);
}
