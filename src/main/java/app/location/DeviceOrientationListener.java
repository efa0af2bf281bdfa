package app.location;

import android.os.IInterface;

/**
 * Marker binder interface for orientation listener objects; it declares no methods of its own.
 */
public interface DeviceOrientationListener extends IInterface {}
