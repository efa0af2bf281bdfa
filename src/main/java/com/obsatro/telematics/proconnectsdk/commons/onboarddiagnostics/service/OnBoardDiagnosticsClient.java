/*
 * Declares the app-side contract for setting and removing a callback that receives
 * OnBoardDiagnosticsData changes; unlike the service contract, no CallerIdentity is passed.
 */
package com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.service;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.InitializableClient;
import com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.parcelable.OnBoardDiagnosticsData;

public interface OnBoardDiagnosticsClient extends InitializableClient {
    void setOnCurrentOnBoardDiagnosticsDataChangedCallback(Callback<OnBoardDiagnosticsData> callback);
    void removeOnCurrentOnBoardDiagnosticsDataChangedCallback();
}
