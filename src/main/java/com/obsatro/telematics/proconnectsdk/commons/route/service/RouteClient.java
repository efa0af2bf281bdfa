package com.obsatro.telematics.proconnectsdk.commons.route.service;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.InitializableClient;
import com.obsatro.telematics.proconnectsdk.commons.route.parcelable.WfRoute;

/**
 * The client-side view of the route service. Unlike RouteService, these calls take no
 * CallerIdentity. Routes arrive only through the callback, so set it before requesting.
 */
public interface RouteClient extends InitializableClient {

    /**
     * Sets the callback which is called when a Route is received.
     * Afterwards call {@link RouteClient#requestRoutes()} to request the Route.
     * @param onRouteReceived the callback for response when a Route is received.
     */
    void setOnRouteReceivedCallback(Callback<WfRoute> onRouteReceived);

    /**
     * Removes the callback that is called when a Route is received.
     */
    void removeOnRouteReceivedCallback();

    /**
     * Request a list of routes from the Service. The callback which is set by the {@link RouteClient#setOnRouteReceivedCallback(Callback)} is returned.
     */
    void requestRoutes();
}
