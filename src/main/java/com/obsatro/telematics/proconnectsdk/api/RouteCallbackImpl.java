package com.obsatro.telematics.proconnectsdk.api;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.ErrorInfo;
import com.obsatro.telematics.proconnectsdk.commons.route.parcelable.WfRoute;

import java.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.ConcurrentMap;

/**
 * Callback implementation used to combine split messages from the service.
 */
class RouteCallbackImpl implements Callback<WfRoute> {
    /**
     * Route chunks keyed by route id, kept until the chunk marked complete arrives. Routes that
     * never complete stay in this map.
     */
    private final ConcurrentMap<Long,WfRoute> incompleteRoutes = new ConcurrentHashMap<Long,WfRoute>();

    private final Callback<WfRoute> originalCallback;

    /**
     * Constructor.
     *
     * @param originalCallback The original callback to notify about success/failure.
     */
    public RouteCallbackImpl(Callback<WfRoute> originalCallback) {
        this.originalCallback = originalCallback;
    }

    @Override
    public void onFailure(ErrorInfo error) {
        originalCallback.onFailure(error);
    }

    @Override
    public void onResult(WfRoute route) {
        // A route that arrives complete with no earlier chunks is forwarded as is. Otherwise its
        // points are added to the cached route, which is then forwarded. Example: chunks of 3, 3
        // and 2 points give one route of 8 points.
        if (route.routeComplete) {
            // Received last message, check if we have partial result.
            if (!incompleteRoutes.containsKey(route.id)) {
                // This is single message route, simply forward to client.
                originalCallback.onResult(route);
            } else {
                // This is last chunk, retrieve previous, merge them, then forward to client.
                WfRoute incompleteRoute = incompleteRoutes.get(route.id);
                // Chunks are joined in the order they arrive, so point order relies on the service
                // sending them in order.
                incompleteRoute.wfRoutePoints.addAll(route.wfRoutePoints);
                incompleteRoute.routeComplete = true;

                originalCallback.onResult(incompleteRoute);
                // Removed only after the callback returns; if the callback throws, the merged
                // route stays cached under that id.
                incompleteRoutes.remove(route.id);
            }
        } else {
            if (!incompleteRoutes.containsKey(route.id)) {
                // The first chunk object itself becomes the accumulator, and later chunks change
                // its point list in place.
                incompleteRoutes.put(route.id, route);
            } else {
                // Additional message, push to cache.
                WfRoute incompleteRoute = incompleteRoutes.get(route.id);
                incompleteRoute.wfRoutePoints.addAll(route.wfRoutePoints);
            }
        }
    }
}
