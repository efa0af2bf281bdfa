package app.callback;

import android.location.Location;

import com.renravik.drivers.service.LocationService;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * Default Callback class to handle a LocationResult
 */
public final class LocationResultCallback extends LocationCallback {
    public final LocationService service;

    public LocationResultCallback(LocationService service) {
        this.service = service;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        // last reported location, or null when the result holds none
        Location location = locationResult.getLastLocation();

        // The location may be null; it is still logged and passed on unchanged.
        LocationService.logLocation("onLocationResult", location, null);
        service.onLocationChanged(location);
    }
}
