/*
 * Declares the service-side form of the same registration, where both the set and the remove call
 * also carry the CallerIdentity of whoever is asking, alongside the callback.
 */
package com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.service;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.parcelable.OnBoardDiagnosticsData;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

public interface OnBoardDiagnosticsService {
    void setOnCurrentOnBoardDiagnosticsDataChangedCallback(CallerIdentity callerIdentity, Callback<OnBoardDiagnosticsData> callback);
    void removeOnCurrentOnBoardDiagnosticsDataChangedCallback(CallerIdentity callerIdentity);
}
