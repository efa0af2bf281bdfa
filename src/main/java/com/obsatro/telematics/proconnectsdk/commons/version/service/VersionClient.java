/*
 * Declares the single call that returns a VersionInfo. Any implementation also carries the
 * InitializableClient contract.
 */
package com.obsatro.telematics.proconnectsdk.commons.version.service;

import com.obsatro.telematics.proconnectsdk.commons.InitializableClient;
import com.obsatro.telematics.proconnectsdk.commons.version.parcelable.VersionInfo;

/**
 * Client of the version service. The service refuses a client whose version it cannot serve
 * (INCOMPATIBLE_MAJOR_VERSION / INCOMPATIBLE_MINOR_VERSION), so this call is the SDK's version check.
 */
public interface VersionClient extends InitializableClient {

    VersionInfo getVersion();
}
