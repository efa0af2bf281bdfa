/*
 * Serves a two-waypoint route from the real navigation remote service and reads it through the
 * app's remote connection. The service's binder is registered with Robolectric for the
 * connection's action and package, and binds call back directly. So connect returns with the
 * binder in hand, and the route can be read at once. A second test checks that reading without a
 * connection throws.
 */
package com.brilabex.sdk.remoteapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.brilabex.drive.NavigationRemoteService;
import com.brilabex.sdk.remoteapi.exception.GeneralException;
import com.brilabex.sdk.remoteapi.model.Waypoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Navigation ETA: the app binds the navigation app's remote service and reads the destination of the route across the binder. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConnectionTest {

    @Test
    public void readsTheRouteDestinationFromTheNavigationApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The waypoints are kept statically, so reset drops any route left by another test before
        // these two are added.
        NavigationRemoteService.reset();
        NavigationRemoteService.addWaypoint("Stationsplein 1, Utrecht", 5208900, 511000);
        NavigationRemoteService.addWaypoint("Havenweg 1, Rotterdam", 5190500, 448000);
        Intent intent = new Intent(RemoteConnection.ACTION_REMOTE_SERVICE).setPackage(RemoteConnection.NAVIGATION_PACKAGE);
        NavigationRemoteService navigation = Robolectric.setupService(NavigationRemoteService.class);
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(RemoteConnection.NAVIGATION_PACKAGE, NavigationRemoteService.class.getName()), navigation.onBind(intent));

        RemoteConnection connection = RemoteConnection.getInstance();
        assertTrue(connection.connect(app));
        List<Waypoint> route = ApiNavigation.getRouteWaypoints();
        assertEquals(2, route.size());
        Waypoint destination = route.get(1);
        assertEquals("Havenweg 1, Rotterdam", destination.address);
        // Coordinates are kept as whole numbers scaled by 100000: the destination's 5190500
        // divides to 51.905.
        assertEquals(51.905, destination.position.latitude() / 100000.0, 1e-9);
        connection.disconnect(app);
    }

    @Test(expected = GeneralException.class)
    public void refusesWhenNotConnected() throws Exception {
        // The shared instance is disconnected first, so the call runs with no connection in either
        // test order.
        RemoteConnection.getInstance().disconnect(RuntimeEnvironment.getApplication());
        ApiNavigation.getRouteWaypoints();
    }
}
