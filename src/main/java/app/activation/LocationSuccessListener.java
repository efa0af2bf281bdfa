/*
 * Success callback for location results. With kind 1 it logs a non-null Location under the label
 * "onSucces" and stores it as the current location through LocationService.Companion.
 */
package app.activation;

import android.location.Location;

import kotlin.jvm.functions.Function1;

import com.renravik.drivers.service.LocationService;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * The constructor chosen sets kind: with a Function1 results go to the target function, with the location
 * service they update the current location.
 */
public final class LocationSuccessListener implements OnSuccessListener {
    /**
     * 0 when target is a Function1 and 1 when it is the LocationService; onSuccess casts target
     * according to this value.
     */
    public final int kind;
    public final Object target;

    public LocationSuccessListener(Function1 target) {
        this.kind = 0;
        this.target = target;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                ((kotlin.jvm.functions.Function1) this.target).invoke(obj);
                return;
            default:
                Location location = (Location) obj;
                // A null result is dropped: nothing is logged and setCurrentLocation is not
                // called.
                if (location != null) {
                    LocationService.Companion.logLocation("onSucces", location, null);
                    LocationService.Companion.setCurrentLocation(location);
                    return;
                }
                return;
        }
    }

    public LocationSuccessListener(LocationService locationService) {
        this.kind = 1;
        this.target = locationService;
    }
}
