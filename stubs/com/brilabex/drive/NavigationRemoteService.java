package com.brilabex.drive;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.brilabex.sdk.aidl.IRemoteBrilabexService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Brilabex navigation app (package com.brilabex.drive, a host program on the
 * device). Its remote service answers the places and route calls across a real Parcel (the binder hides its
 * local interface, as one in another process would), and {@link #sendHudUpdate} sends the HUD
 * broadcast with the ETA and remaining route length that the navigation app sends while it guides.
 */
public class NavigationRemoteService extends Service {

    public static final String ACTION_HUD_UPDATE = "com.brilabex.intent.ACTION_HUD_UPDATE";

    static final List<Bundle> places = new ArrayList<>();

    static final List<Bundle> route = new ArrayList<>();

    /** A waypoint of the route being driven (the last one is the destination), in 1/100000 degrees. */
    public static synchronized void addWaypoint(String address, int latitude, int longitude) {
        Bundle waypoint = new Bundle();
        waypoint.putString("address", address);
        waypoint.putIntArray("location", new int[]{latitude, longitude});
        route.add(waypoint);
    }

    /** A destination the navigation app knows: latitude and longitude in microdegrees. */
    public static synchronized void addPlace(int id, String caption, String address, int latitude, int longitude) {
        Bundle place = new Bundle();
        place.putIntArray("location", new int[]{latitude, longitude});
        place.putBoolean("searchAddress", false);
        place.putBoolean("visited", false);
        place.putInt("type", 0);
        place.putInt("offset", 0);
        place.putInt("id", id);
        place.putString("iso", "NLD");
        place.putString("caption", caption);
        place.putString("address", address);
        places.add(place);
    }

    public static synchronized void reset() {
        places.clear();
        route.clear();
    }

    /** The navigation app's HUD broadcast: ETA in seconds, remaining route length in metres. */
    public static void sendHudUpdate(Context context, int etaSeconds, int lengthTotal) {
        Intent intent = new Intent(ACTION_HUD_UPDATE).setPackage(context.getPackageName());
        intent.putExtra("ETA", etaSeconds);
        intent.putExtra("LengthTotal", lengthTotal);
        context.sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IRemoteBrilabexService.Stub() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            public Bundle[] getPlaces(String category, int maxCount) {
                synchronized (NavigationRemoteService.class) {
                    int count = Math.min(maxCount, places.size());
                    return places.subList(0, count).toArray(new Bundle[0]);
                }
            }

            @Override
            public Bundle[] getRouteWaypoints() {
                synchronized (NavigationRemoteService.class) {
                    return route.toArray(new Bundle[0]);
                }
            }
        };
    }
}
