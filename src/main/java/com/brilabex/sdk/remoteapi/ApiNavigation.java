/*
 * Fetches the route's waypoints through the shared connection's service and turns each returned
 * Bundle into a Waypoint with an address and a Position.
 */
package com.brilabex.sdk.remoteapi;

import android.os.Bundle;
import android.os.RemoteException;

import com.brilabex.sdk.aidl.IRemoteBrilabexService;
import com.brilabex.sdk.remoteapi.exception.GeneralException;
import com.brilabex.sdk.remoteapi.model.Position;
import com.brilabex.sdk.remoteapi.model.Waypoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation calls on the navigation app, over the {@link RemoteConnection}.
 */
public final class ApiNavigation {

    private ApiNavigation() {
    }

    /**
     * The waypoints of the route being driven, destination last; empty when no route is set.
     *
     * @throws GeneralException when not connected, when the call fails, or when the navigation
     *                          app reports an error (an "exception" Bundle with code and desc).
     */
    public static List<Waypoint> getRouteWaypoints() throws GeneralException {
        // connect() must have run first; a null service throws rather than giving an empty list.
        IRemoteBrilabexService service = RemoteConnection.getInstance().getService();
        if (service == null) {
            throw new GeneralException("You are not connected to service, call connect() first.");
        }
        final Bundle[] bundles;
        try {
            bundles = service.getRouteWaypoints();
        } catch (RemoteException e) {
            throw new GeneralException("Remote Exception", e);
        }
        List<Waypoint> waypoints = new ArrayList<>();
        // A null array from the service counts as no route and yields an empty list.
        if (bundles == null) {
            return waypoints;
        }
        // Only the first element is checked for an error Bundle; every element after it is read as
        // a waypoint.
        if (bundles.length > 0 && bundles[0] != null && bundles[0].containsKey("exception")) {
            throw new GeneralException(bundles[0].getBundle("exception").getString("desc"));
        }
        for (Bundle bundle : bundles) {
            // location holds latitude then longitude, so {4812345, 1156789} gives
            // Position(4812345, 1156789), that is 48.12345 and 11.56789 degrees.
            int[] location = bundle.getIntArray("location");
            waypoints.add(new Waypoint(bundle.getString("address"), new Position(location[0], location[1])));
        }
        return waypoints;
    }
}
