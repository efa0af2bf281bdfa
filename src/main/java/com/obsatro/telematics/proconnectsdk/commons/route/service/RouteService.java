/*
 * Declares the three route operations keyed by a CallerIdentity, with a typed Callback<WfRoute>
 * where RouteServiceAidl passes a binder OnResult.
 */
package com.obsatro.telematics.proconnectsdk.commons.route.service;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;
import com.obsatro.telematics.proconnectsdk.commons.route.parcelable.WfRoute;

public interface RouteService {

    void setOnRouteReceivedCallback(CallerIdentity caller, Callback<WfRoute> onRouteReceived);
    void removeOnRouteReceivedCallback(CallerIdentity caller);
    void requestRoutes(CallerIdentity caller);

}
