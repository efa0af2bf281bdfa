package com.brilabex.sdk.remoteapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.brilabex.drive.NavigationRemoteService;
import com.brilabex.sdk.aidl.IRemoteBrilabexService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Navigation: the app binds the navigation app's remote service and reads its destinations across the binder. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConnectionTest {

    @Test
    public void bindsTheNavigationAppAndReadsItsPlaces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NavigationRemoteService.reset();
        NavigationRemoteService.addPlace(7, "Depot", "Havenweg 1, Rotterdam", 51905000, 4480000);
        Intent intent = new Intent(RemoteConnection.ACTION_REMOTE_SERVICE).setPackage(RemoteConnection.NAVIGATION_PACKAGE);
        NavigationRemoteService navigation = Robolectric.setupService(NavigationRemoteService.class);
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(RemoteConnection.NAVIGATION_PACKAGE, NavigationRemoteService.class.getName()), navigation.onBind(intent));

        RemoteConnection connection = RemoteConnection.getInstance();
        assertTrue(connection.connect(app));
        assertTrue(connection.getService() instanceof IRemoteBrilabexService.Stub.Proxy);

        Bundle[] places = connection.getService().getPlaces("default", 10000);
        assertEquals(1, places.length);
        assertEquals("Depot", places[0].getString("caption"));
        assertArrayEquals(new int[]{51905000, 4480000}, places[0].getIntArray("location"));
        connection.disconnect(app);
    }
}
